/*
 * Callback interface that takes key-value pairs through put, and text through write.
 */
package app.net.callback;

public interface HeaderSink {

    void put(String key, String value);

    void write(String message);
}
