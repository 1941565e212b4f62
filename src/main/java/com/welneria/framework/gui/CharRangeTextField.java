/*
 * Limits what can enter a text field to a character range. A document filter drops out-of-range
 * characters from every insert and replace before they reach the document. The bounds start as the
 * whole char range, so nothing is dropped until setMinChar or setMaxChar narrows them.
 */
package com.welneria.framework.gui;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import com.welneria.framework.gui.text.TextField;

/**
 * Text field that only accepts typed or pasted characters from minChar to maxChar.
 */
public class CharRangeTextField extends TextField {
    private char minChar = Character.MIN_VALUE;
    private char maxChar = Character.MAX_VALUE;

    public CharRangeTextField(int columns) {
        super(columns);
        ((AbstractDocument)getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
                super.insertString(fb, offset, filter(string), attr);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
                super.replace(fb, offset, length, filter(text), attrs);
            }
        });
    }

    /**
     * The bounds are read on each edit, so a change only affects later input; text already in the
     * field stays as it is.
     */
    public void setMinChar(char minChar) {
        this.minChar = minChar;
    }

    public void setMaxChar(char maxChar) {
        this.maxChar = maxChar;
    }

    /**
     * Keeps each c with minChar <= c <= maxChar, both ends inclusive; with '0' and '9', "a1b2"
     * becomes "12". If minChar is above maxChar, everything is dropped, but a replace still
     * deletes its selected range.
     */
    private String filter(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= minChar && c <= maxChar) {
                result.append(c);
            }
        }
        return result.toString();
    }
}
