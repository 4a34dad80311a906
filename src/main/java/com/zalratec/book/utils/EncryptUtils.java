package com.zalratec.book.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The AES scheme of the server's responses.
 * <p>
 * decryptBase64AES(data, key): Base64-decode data, then AES/ECB/PKCS5Padding with the key made of
 * the UTF-8 bytes of the key string, zero-padded or cut to 16 bytes (AES-128); the plain text is
 * read as UTF-8. encryptBase64AES(text, key) is the inverse (UTF-8 bytes, same cipher and key,
 * Base64 without line breaks); the server stand-in encrypts with this same scheme. On any failure
 * decrypt logs and returns "" (empty string).
 */
public class EncryptUtils {

    private static final String TAG = "EncryptUtils";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static SecretKeySpec key(String key) {
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }

    public static String decryptBase64AES(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(key));
            byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.e(TAG, "decryptBase64AES failed: " + e);
            return "";
        }
    }

    public static String encryptBase64AES(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(key));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e(TAG, "encryptBase64AES failed: " + e);
            return "";
        }
    }
}
