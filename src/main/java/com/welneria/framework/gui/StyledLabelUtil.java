package com.welneria.framework.gui;

/**
 * Helpers for the markup of JIDE styled labels ("{text:style}").
 */
public class StyledLabelUtil {

    /**
     * Escapes the characters that the styled label markup reserves ('{', '}', ':' and the
     * backslash itself) with a backslash, so that arbitrary text (names, paths) shows as it is.
     */
    public static String escape(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder(text.length() + 8);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '{' || c == '}' || c == ':' || c == '\\') {
                buffer.append('\\');
            }
            buffer.append(c);
        }
        return buffer.toString();
    }

    private StyledLabelUtil() {
    }
}
