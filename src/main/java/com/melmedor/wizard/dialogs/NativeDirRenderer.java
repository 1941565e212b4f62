/*
 * Draws native library directory entries with the default list cell look plus the dirIcon shared
 * from NativeLibPage.
 */
package com.melmedor.wizard.dialogs;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * The default directory renderer with an icon
 */
class NativeDirRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value,
                                                  int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Opaque only when selected, so unselected rows show the list's own background.
        setOpaque(isSelected);
        setIcon(NativeLibPage.dirIcon);
        return this;
    }

}
