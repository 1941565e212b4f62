/*
 * Every insert and replace on the field's document goes through filter, which keeps letters and
 * digits, plus periods and underscores when their flags allow them. The flags are read on each
 * edit, so changing them affects only later input; text already in the field is left as it is.
 */
package com.welneria.framework.gui;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import com.welneria.framework.gui.text.TextField;

/**
 * Text field that accepts letters and digits, and optionally periods and underscores; other
 * typed or pasted characters are dropped.
 */
public class FilteredTextField extends TextField {
    private boolean allowPeriods;
    private boolean allowUnderscores;

    public FilteredTextField(int columns) {
        super(columns);
        ((AbstractDocument)getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
                super.insertString(fb, offset, filter(string), attr);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
                // A replace with null text, as in a pure deletion, reaches filter as null and is
                // passed on unchanged, so removal still works.
                super.replace(fb, offset, length, filter(text), attrs);
            }
        });
    }

    public void setAllowPeriods(boolean allowPeriods) {
        this.allowPeriods = allowPeriods;
    }

    public void setAllowUnderscores(boolean allowUnderscores) {
        this.allowUnderscores = allowUnderscores;
    }

    private String filter(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Character.isLetterOrDigit accepts any Unicode letter or digit, not just ASCII.
            // Example: "a.b_c-1" with only periods allowed becomes "a.bc1".
            if (Character.isLetterOrDigit(c) || (allowPeriods && c == '.') || (allowUnderscores && c == '_')) {
                result.append(c);
            }
        }
        return result.toString();
    }
}
