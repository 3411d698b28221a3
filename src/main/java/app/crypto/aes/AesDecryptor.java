/*
 * Decrypts Base64 AES-CBC data with no cipher padding, strips the trailing padding itself using
 * the last byte as its length, and decodes the rest as UTF-8.
 */
package app.crypto.aes;

import android.util.Base64;

import app.crypto.error.DecryptException;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 没有填充模式的AES解密
 */
public class AesDecryptor {
    public static Charset UTF8 = Charset.forName("UTF-8");

    public static String decrypt(final String aesDataBase64,final String aesKeyBase64) throws DecryptException {
        try {
            byte[] keyBytes = Base64.decode(aesKeyBase64,Base64.DEFAULT);
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // The IV is the first 16 bytes of the decoded key, so the key must decode to at least
            // 16 bytes.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(keyBytes, 0, 16));
            byte[] originalBytes = cipher.doFinal(Base64.decode(aesDataBase64,Base64.DEFAULT));
            byte padding = originalBytes[originalBytes.length - 1];
            // A last byte of 4 strips four bytes. A byte outside 1 to 16, including any value
            // above 127 read as negative, falls back to DEFAULT_VALUE and strips nothing.
            if (padding < 1 || padding > 16) padding = (byte) AesDefaults.DEFAULT_VALUE;
            byte[] dataBytes = Arrays.copyOfRange(originalBytes, 0, originalBytes.length - padding);
            return new String(dataBytes, UTF8);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DecryptException("decrypt AES error");
        }
    }

}
