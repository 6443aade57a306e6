/*
 * Holds a static MD5 helper that hashes a string and returns hex text.
 */
package com.cyvevel.zoulele.base.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SecurityUtils {

    /**
     * Hex MD5 of the UTF-8 bytes, 32 characters, upper case when asked.
     */
    public static String md5(String text, boolean upperCase) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking with 0xff turns the signed byte into a value from 0 to 255, and %02x pads it
            // to two digits, so 16 digest bytes give 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return upperCase ? sb.toString().toUpperCase() : sb.toString();
    }
}
