/*
 * Callback interface with one method that takes an error text message.
 */
package app.net.callback;

public interface ErrorSink {
    void write(String message);
}
