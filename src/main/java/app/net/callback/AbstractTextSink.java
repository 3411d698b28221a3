/*
 * Abstract TextSink base with no members; subclasses still supply write(String).
 */
package app.net.callback;

public abstract class AbstractTextSink implements TextSink {
}
