package com.welneria.framework.gui;

import com.jidesoft.swing.StyledLabelBuilder;

/**
 * Helpers for the markup of JIDE styled labels ("{text:style}").
 */
public class StyledLabelUtil {

    /**
     * Escapes the characters that the styled label markup reserves, so that arbitrary text
     * (names, paths) shows as it is.
     */
    public static String escape(String text) {
        if (text == null) {
            return "";
        }
        return StyledLabelBuilder.parseToVoidStyledTextConfusion(text);
    }

    private StyledLabelUtil() {
    }
}
