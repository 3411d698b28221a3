/*
 * Callback interface with two text methods: plain write and writeLine.
 */
package app.net.callback;

public interface PairSink {
    void write(String message);

    void writeLine(String message);
}
