/*
 * Checked base exception for crypto failures that carries only a message.
 */
package app.crypto.error;

/**
 * 解码异常
 */
public class CryptoException extends Exception {
    private static final long serialVersionUID = 1L;

    public CryptoException(final String message) {
        super(message);
    }
}
