package com.install4j.runtime.util;

/**
 * Base64 text for binary data. Decoding skips line breaks and other characters outside the
 * alphabet, as found in server responses.
 */
public class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * @throws IllegalArgumentException if the text is not valid Base64
     */
    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text.trim());
    }
}
