/*
 * Holds the fallback padding length that AesDecryptor uses: zero, so no bytes are stripped.
 */
package app.crypto.aes;

import java.nio.charset.Charset;

/**
 * AES解密的默认值
 */
public class AesDefaults {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        Charset.forName("utf-8");
    }
}
