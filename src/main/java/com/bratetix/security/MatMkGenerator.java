package com.bratetix.security;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The content tables' own text encoding: AES in ECB mode over the UTF-8 bytes, stored as Base64
 * text. ECB without an IV is deliberate here, because look-ups encode the search key and compare
 * it with the stored value, so the same input must always give the same output.
 * <p>
 * Results are char arrays, so {@code new String(result)} gives the text whatever the platform's
 * default charset is.
 */
public class MatMkGenerator {

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * This encoding's own 128-bit key.
     */
    private static final byte[] KEY = {
            (byte) 0x38, (byte) 0x8f, (byte) 0x30, (byte) 0xe8,
            (byte) 0xbf, (byte) 0x71, (byte) 0xd5, (byte) 0x38,
            (byte) 0xbe, (byte) 0xec, (byte) 0xfa, (byte) 0x4b,
            (byte) 0xc7, (byte) 0xf6, (byte) 0x0c, (byte) 0x50
    };

    private static SecretKeySpec config;

    /**
     * The key the two calls below take; one shared instance.
     */
    public static synchronized SecretKeySpec getMatMkconfig() {
        if (config == null) {
            config = new SecretKeySpec(KEY, ALGORITHM);
        }
        return config;
    }

    /**
     * Encodes text to Base64 characters (no line breaks).
     */
    public static char[] encryptStr(SecretKeySpec config, String text) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, config);
        byte[] encrypted = cipher.doFinal(text.getBytes(UTF_8));
        String encoded = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        return encoded.toCharArray();
    }

    /**
     * Decodes what encryptStr produced back to the original text.
     */
    public static char[] decryptStr(SecretKeySpec config, String encoded) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, config);
        byte[] decrypted = cipher.doFinal(Base64.decode(encoded, Base64.NO_WRAP));
        CharBuffer chars = UTF_8.decode(ByteBuffer.wrap(decrypted));
        char[] result = new char[chars.remaining()];
        chars.get(result);
        return result;
    }
}
