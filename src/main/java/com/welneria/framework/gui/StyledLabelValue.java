package com.welneria.framework.gui;

import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

/**
 * The text and style ranges of a styled label, kept as a value for renderers that apply them to
 * their own label. toString gives the plain text.
 */
public class StyledLabelValue {
    private final String text;
    private final StyleRange[] styleRanges;

    public StyledLabelValue(StyledLabel label) {
        this.text = label.getText();
        this.styleRanges = label.getStyleRanges();
    }

    public String getText() {
        return text;
    }

    public StyleRange[] getStyleRanges() {
        return styleRanges.clone();
    }

    @Override
    public String toString() {
        return text;
    }
}
