/*
 * List cell renderer that clears the previous cell's style ranges and icon before the base
 * renderer fills the label for this row.
 */
package com.welneria.framework.gui.list;

import com.jidesoft.list.StyledListCellRenderer;

import java.awt.Component;

import javax.swing.JList;

/**
 * Styled-label list renderer; subclasses fill the label in customizeStyledLabel.
 */
public class StyledListRenderer extends StyledListCellRenderer {

    public StyledListRenderer() {
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // One renderer component paints every row, so ranges left from the previous row would
        // otherwise style this row's text.
        clearStyleRanges();
        setIcon(null);
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
}
