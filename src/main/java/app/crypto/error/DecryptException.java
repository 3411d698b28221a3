/*
 * Thrown by AesDecryptor when any step of decryption fails.
 */
package app.crypto.error;

/**
 * 解密异常
 */
public class DecryptException extends CryptoException {
    public static final int ERROR_CODE = 0;

    public DecryptException(final String message) {
        super(message);
    }
}
