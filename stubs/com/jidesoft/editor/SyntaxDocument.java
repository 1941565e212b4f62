// Stand-in for com.jidesoft.editor.SyntaxDocument (JIDE's commercial code editor): a styled Swing
// document that colours its text with a token marker after each change.
package com.jidesoft.editor;

import com.jidesoft.editor.tokenmarker.TokenMarker;

import java.awt.Color;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class SyntaxDocument extends DefaultStyledDocument {
    private static final SimpleAttributeSet PLAIN = new SimpleAttributeSet();
    private static final SimpleAttributeSet[] STYLES = {
            PLAIN,
            style(new Color(128, 128, 128), false, true),  // COMMENT
            style(new Color(0, 0, 128), true, false),      // KEYWORD
            style(new Color(0, 128, 0), true, false),      // LITERAL
            style(new Color(102, 14, 122), false, false),  // LABEL
            style(new Color(128, 0, 0), true, false)       // OPERATOR
    };

    private static SimpleAttributeSet style(Color color, boolean bold, boolean italic) {
        SimpleAttributeSet set = new SimpleAttributeSet();
        StyleConstants.setForeground(set, color);
        StyleConstants.setBold(set, bold);
        StyleConstants.setItalic(set, italic);
        return set;
    }

    private TokenMarker tokenMarker;

    public TokenMarker getTokenMarker() {
        return tokenMarker;
    }

    public void setTokenMarker(TokenMarker tokenMarker) {
        this.tokenMarker = tokenMarker;
        tokenizeLines();
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        super.insertString(offs, str, null);
        tokenizeLines();
    }

    @Override
    public void remove(int offs, int len) throws BadLocationException {
        super.remove(offs, len);
        tokenizeLines();
    }

    /**
     * Colours the whole text again with the current token marker; plain text without one.
     */
    public void tokenizeLines() {
        int length = getLength();
        setCharacterAttributes(0, length, PLAIN, true);
        if (tokenMarker == null || length == 0) {
            return;
        }
        String text;
        try {
            text = getText(0, length);
        } catch (BadLocationException e) {
            return;
        }
        List<TokenMarker.Token> tokens = tokenMarker.markTokens(text);
        for (TokenMarker.Token token : tokens) {
            if (token.id > 0 && token.id < STYLES.length) {
                setCharacterAttributes(token.offset, token.length, STYLES[token.id], true);
            }
        }
    }
}
