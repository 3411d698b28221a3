/*
 * Declares no methods; implementing it adds no behavior of its own.
 */
package app.ui.callback;

public interface SelectionMarker {
}
