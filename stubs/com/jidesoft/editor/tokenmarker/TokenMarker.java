// Stand-in for com.jidesoft.editor.tokenmarker.TokenMarker (JIDE's commercial code editor): splits
// a document's text into coloured tokens; the SyntaxDocument stand-in applies them as styles.
package com.jidesoft.editor.tokenmarker;

import java.util.ArrayList;
import java.util.List;

public abstract class TokenMarker {
    public static final byte NULL = 0;
    public static final byte COMMENT = 1;
    public static final byte KEYWORD = 2;
    public static final byte LITERAL = 3;
    public static final byte LABEL = 4;
    public static final byte OPERATOR = 5;

    /**
     * One coloured range of the text.
     */
    public static final class Token {
        public final int offset;
        public final int length;
        public final byte id;

        public Token(int offset, int length, byte id) {
            this.offset = offset;
            this.length = length;
            this.id = id;
        }
    }

    /**
     * The coloured ranges of the whole text, in text order; text outside them is plain.
     */
    public List<Token> markTokens(String text) {
        List<Token> tokens = new ArrayList<Token>();
        markTokens(text, tokens);
        return tokens;
    }

    protected abstract void markTokens(String text, List<Token> tokens);

    protected static void add(List<Token> tokens, int start, int end, byte id) {
        if (end > start) {
            tokens.add(new Token(start, end - start, id));
        }
    }
}
