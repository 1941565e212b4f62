/*
 * Converts installer variable array values to and from text. encodeStringArray and
 * decodeStringArray are inverse: {a"b, c} encodes to "a\"b", "c" and decodes back to the same two
 * strings, and an empty array encodes to an empty text that decodes to an empty array. Integers
 * are joined with commas without spaces, and decoding tolerates whitespace around each number.
 */
package com.install4j.runtime.installer.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Text form of array values of installer variables: string arrays are quoted strings separated by
 * commas, with quotes and backslashes in a string escaped by a backslash; integer arrays are
 * integers separated by commas.
 */
public class VariableEncoding {

    private VariableEncoding() {
    }

    public static String[] decodeStringArray(String text) {
        List values = new ArrayList();
        int length = text.length();
        // Text that is empty or only whitespace yields an empty array.
        int i = skipWhitespace(text, 0);
        if (i == length) {
            return new String[0];
        }
        while (true) {
            // After leading whitespace or a comma, each value must begin with a quote; unquoted
            // text throws.
            if (text.charAt(i) != '"') {
                throw new IllegalArgumentException("quote expected at position " + i);
            }
            StringBuilder value = new StringBuilder();
            i++;
            while (true) {
                if (i >= length) {
                    throw new IllegalArgumentException("unterminated string");
                }
                char c = text.charAt(i++);
                // A backslash takes the next character literally, whatever it is, so \n decodes to
                // n, not a newline.
                if (c == '\\') {
                    if (i >= length) {
                        throw new IllegalArgumentException("unterminated escape");
                    }
                    value.append(text.charAt(i++));
                } else if (c == '"') {
                    break;
                } else {
                    value.append(c);
                }
            }
            values.add(value.toString());
            i = skipWhitespace(text, i);
            // Whitespace after the last value is allowed; reaching the end here ends the list
            // normally.
            if (i == length) {
                break;
            }
            if (text.charAt(i) != ',') {
                throw new IllegalArgumentException("comma expected at position " + i);
            }
            i = skipWhitespace(text, i + 1);
            // A trailing comma is rejected: "a", throws instead of adding an empty value.
            if (i == length) {
                throw new IllegalArgumentException("value expected after comma");
            }
        }
        return (String[])values.toArray(new String[values.size()]);
    }

    public static String encodeStringArray(String[] values) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                text.append(", ");
            }
            text.append('"');
            String value = values[i];
            for (int j = 0; j < value.length(); j++) {
                char c = value.charAt(j);
                if (c == '"' || c == '\\') {
                    text.append('\\');
                }
                text.append(c);
            }
            text.append('"');
        }
        return text.toString();
    }

    public static int[] decodeIntegerArray(String text) {
        // Blank text yields an empty array instead of one failed parse.
        if (text.trim().length() == 0) {
            return new int[0];
        }
        // The limit -1 keeps trailing empty parts, so "1,2," gives three parts and the empty one
        // makes parseInt throw NumberFormatException; values outside the int range throw too.
        String[] parts = text.split(",", -1);
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }

    /**
     * Example: {1, -2, 3} gives 1,-2,3.
     */
    public static String encodeIntegerArray(int[] values) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                text.append(',');
            }
            text.append(values[i]);
        }
        return text.toString();
    }

    private static int skipWhitespace(String text, int i) {
        // Uses Character.isWhitespace, so tabs and line breaks are skipped as well as spaces.
        while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
            i++;
        }
        return i;
    }
}
