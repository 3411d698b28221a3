/*
 * Callback interface offering two writes, one for text, one for bytes.
 */
package app.net.callback;

public interface BytesSink {
    void write(String message);

    void writeBytes(byte[] data);
}
