/*
 * Renders each key=value message string with a separate style range over the key.
 */
package com.install4j.gui.views.installer.message;

import com.welneria.framework.gui.list.StyledListRenderer;
import com.jidesoft.swing.StyleRange;

import javax.swing.JList;

public class MessageCellRenderer extends StyledListRenderer {

    @Override
    protected void customizeStyledLabel(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.customizeStyledLabel(list, value, index, isSelected, cellHasFocus);
        int equalsPos = ((String)value).indexOf('=');
        // A position of 0 or -1 (empty key or no equals sign) leaves the label unstyled; for
        // "title=Setup" the position is 5, so the range covers the five key characters.
        if (equalsPos > 0) {
            addStyleRange(new StyleRange(0, equalsPos, 1));
        }
    }
}
