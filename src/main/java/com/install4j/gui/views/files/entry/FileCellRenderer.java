/*
 * List renderer for SelectFilesChooser that draws every row with the same file icon; rows are
 * opaque only while selected, so unselected rows let the list background show through.
 */
package com.install4j.gui.views.files.entry;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class FileCellRenderer extends DefaultListCellRenderer {
    final SelectFilesChooser chooser;

    FileCellRenderer(SelectFilesChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        setOpaque(isSelected);
        setIcon(SelectFilesChooser.defaultIcon);
        return this;
    }
}
