/*
 * Swing list cell renderer for the native-library directories in the launcher summary; it shows
 * each entry's default text next to a closed-folder icon.
 */
package com.install4j.config.fragment;

import com.install4j.LookAndFeelSetup;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class NativeLibraryRenderer extends DefaultListCellRenderer {
  final LauncherConfig owner;

  NativeLibraryRenderer(LauncherConfig owner) {
    this.owner = owner;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    // The superclass sets the text and colours, and then the icon is replaced on the same
    // component that is returned.
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    setIcon(LookAndFeelSetup.folderClosedIcon);
    return this;
  }

}
