/*
 * Callback interface that takes a text message with an integer priority.
 */
package app.net.callback;

public interface LevelSink {
    void writeLevel(int priority, String message);
}
