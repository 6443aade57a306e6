package com.cyvevel.zoulele.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with a 128-bit key made from the key text's UTF-8 bytes, zero-padded or cut
 * to 16 bytes; the result is Base64 without line breaks.
 */
public class AESCipher {

    public static String aesEncryptString(String content, String key) throws Exception {
        // Cut or zero-filled to exactly 16 bytes, so only AES-128 is used. A 20-byte key text
        // loses its last 4 bytes.
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        // PKCS5 pads to whole 16-byte blocks. A 5-byte content gives 16 bytes, which is 24 Base64
        // characters.
        byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
