package com.welneria.framework.gui.renderer;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.DefaultListCellRenderer;

/**
 * List renderer whose icon and tool tip are reset for every cell.
 */
public class BaseListCellRenderer extends DefaultListCellRenderer {

    public BaseListCellRenderer() {
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        setIcon(null);
        setToolTipText(null);
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
}
