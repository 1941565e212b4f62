// Stand-in for com.jidesoft.editor.tokenmarker.HTMLTokenMarker (JIDE's commercial code editor):
// colours HTML comments, tags, attribute values and entities.
package com.jidesoft.editor.tokenmarker;

import java.util.List;

public class HTMLTokenMarker extends TokenMarker {

    @Override
    protected void markTokens(String text, List<Token> tokens) {
        int length = text.length();
        int i = 0;
        while (i < length) {
            char c = text.charAt(i);
            if (text.startsWith("<!--", i)) {
                int end = text.indexOf("-->", i + 4);
                end = end < 0 ? length : end + 3;
                add(tokens, i, end, COMMENT);
                i = end;
            } else if (c == '<') {
                i = markTag(text, i, tokens);
            } else if (c == '&') {
                int end = i + 1;
                while (end < length && end - i < 10 && (Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end) == '#')) {
                    end++;
                }
                if (end < length && text.charAt(end) == ';') {
                    add(tokens, i, end + 1, LITERAL);
                    i = end + 1;
                } else {
                    i++;
                }
            } else {
                i++;
            }
        }
    }

    // From '<' to the matching '>': the tag name as keyword, quoted attribute values as literals.
    private int markTag(String text, int start, List<Token> tokens) {
        int length = text.length();
        int i = start + 1;
        if (i < length && (text.charAt(i) == '/' || text.charAt(i) == '!' || text.charAt(i) == '?')) {
            i++;
        }
        while (i < length && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '-' || text.charAt(i) == ':')) {
            i++;
        }
        add(tokens, start, i, KEYWORD);
        while (i < length) {
            char c = text.charAt(i);
            if (c == '>') {
                add(tokens, i, i + 1, KEYWORD);
                return i + 1;
            } else if (c == '"' || c == '\'') {
                int end = text.indexOf(c, i + 1);
                end = end < 0 ? length : end + 1;
                add(tokens, i, end, LITERAL);
                i = end;
            } else if (c == '<') {
                return i;
            } else if (Character.isLetter(c)) {
                int end = i;
                while (end < length && (Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end) == '-')) {
                    end++;
                }
                add(tokens, i, end, LABEL);
                i = end;
            } else {
                i++;
            }
        }
        return length;
    }
}
