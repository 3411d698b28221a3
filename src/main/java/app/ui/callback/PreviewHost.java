package app.ui.callback;

/**
 * Declares no methods; it serves only as a type tag (HelpsSubFragment, the help list's focus
 * callback).
 */
public interface PreviewHost {
}
