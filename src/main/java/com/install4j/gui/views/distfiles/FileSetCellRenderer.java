/*
 * A list cell renderer that keeps the default text rendering and chooses the icon by value type.
 * FileSet items get the extra file set icon, and any other value, such as the combo box's leading
 * default entry, gets the plain file set icon.
 */
package com.install4j.gui.views.distfiles;

import com.install4j.config.files.FileSet;
import com.install4j.gui.views.fileset.FileTreeRenderer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class FileSetCellRenderer extends DefaultListCellRenderer {
  public FileSetCellRenderer() {
  }

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

    if (value instanceof FileSet) {
      setIcon(FileTreeRenderer.filesetExtraIcon);
    } else {
      setIcon(FileTreeRenderer.filesetIcon);
    }

    return this;
  }
}
