/*
 * Callback interface with one method that takes a verbose text message.
 */
package app.net.callback;

public interface VerboseSink {
    void write(String message);
}
