// Stand-in for com.jidesoft.editor.tokenmarker.PropsTokenMarker (JIDE's commercial code editor):
// colours properties files line by line (comments, keys, the separator).
package com.jidesoft.editor.tokenmarker;

import java.util.List;

public class PropsTokenMarker extends TokenMarker {

    @Override
    protected void markTokens(String text, List<Token> tokens) {
        int length = text.length();
        int lineStart = 0;
        boolean continued = false;
        while (lineStart < length) {
            int lineEnd = text.indexOf('\n', lineStart);
            if (lineEnd < 0) {
                lineEnd = length;
            }
            String line = text.substring(lineStart, lineEnd);
            String trimmed = line.trim();
            int indent = line.indexOf(trimmed.isEmpty() ? "\n" : trimmed);
            if (!continued && (trimmed.startsWith("#") || trimmed.startsWith("!"))) {
                add(tokens, lineStart + indent, lineEnd, COMMENT);
            } else if (!continued && trimmed.length() > 0) {
                int separator = findSeparator(line);
                if (separator < 0) {
                    add(tokens, lineStart + indent, lineEnd, LABEL);
                } else {
                    add(tokens, lineStart + indent, lineStart + separator, LABEL);
                    add(tokens, lineStart + separator, lineStart + separator + 1, OPERATOR);
                }
            }
            // a line ending in an odd number of backslashes continues the value on the next line
            int backslashes = 0;
            for (int i = line.length() - 1; i >= 0 && line.charAt(i) == '\\'; i--) {
                backslashes++;
            }
            continued = backslashes % 2 == 1;
            lineStart = lineEnd + 1;
        }
    }

    private static int findSeparator(String line) {
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '\\') {
                i++;
            } else if (c == '=' || c == ':') {
                return i;
            }
        }
        return -1;
    }
}
