/*
 * Streams a file through an MD5 MessageDigest in fixed-size chunks and renders the digest bytes as
 * lower-case hex through a shared digit table.
 */
package com.welneria.framework.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checksums of files and their hexadecimal form.
 */
public class ChecksumUtil {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private ChecksumUtil() {
    }

    /**
     * The bytes as lower-case hexadecimal digits, two per byte.
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble first; masking with 0xf undoes sign extension, e.g. (byte)0xA7 is -89,
            // -89 >> 4 is -6, and -6 & 0xf is 10, giving "a7".
            builder.append(HEX_DIGITS[(b >> 4) & 0xf]).append(HEX_DIGITS[b & 0xf]);
        }
        return builder.toString();
    }

    /**
     * The MD5 checksum of the file's content in hexadecimal.
     */
    public static String md5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Wrapped so that callers handle a single exception type.
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[16384];
            int count;
            // Only -1 ends the loop; a zero-length read adds nothing to the digest.
            while ((count = in.read(buffer)) >= 0) {
                digest.update(buffer, 0, count);
            }
        } finally {
            // Closing in finally releases the file even when a read throws.
            in.close();
        }
        // MD5 yields 16 bytes, so the result is always 32 hex digits.
        return toHexString(digest.digest());
    }
}
