/*
 * Hashes a string to an MD5 hex digest with the JDK's MessageDigest.
 */
package com.raltalix.energyfly.core.Utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encrypts {
    /** The 32-character lower-case hex md5 of the string's UTF-8 bytes. */
    public static String md5(String text) {
        try {
            // String.valueOf makes a null input hash the text "null" instead of throwing.
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(String.valueOf(text).getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255, so negative bytes print
                // as two hex digits, e.g. -1 as ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
