/*
 * Picks the target of a file link. It opens a chooser that accepts files and directories, filtered
 * by the owning dialog's extension list and created by the entries tab's parent window.
 * Directory-only selection is unsupported and throws.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.welneria.framework.gui.FileChooserUtil;
import com.install4j.gui.views.editors.FileSelector;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

class TargetFileChooser implements FileSelector {
  final ProgramGroupFileDialog owner;

  TargetFileChooser(ProgramGroupFileDialog owner) {
    this.owner = owner;
  }

  public File selectFile(ActionEvent e) {
    return FileChooserUtil.chooseFile(owner, null, "Choose program group entry", owner.fileExtensions, "All files", owner.getTreeView().getEntriesTab().getParentWindow().createFileChooser(false), JFileChooser.FILES_AND_DIRECTORIES, null);
  }

  public File selectDirectory(ActionEvent e) {
    throw new UnsupportedOperationException();
  }
}
