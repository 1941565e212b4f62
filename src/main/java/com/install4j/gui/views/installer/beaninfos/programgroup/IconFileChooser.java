/*
 * Opens a file chooser for the display icon field of a program group entry dialog, limited to icon
 * file extensions and using that dialog as both parent and view context. Selecting a directory is
 * not supported and throws.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.melmedor.wizard.dialogs.ExecutablePage;
import com.install4j.gui.views.editors.FileChooserUtils;
import com.install4j.gui.views.editors.FileSelector;

import java.awt.event.ActionEvent;
import java.io.File;

public class IconFileChooser implements FileSelector {
  final ProgramGroupEntryDialog owner;

  protected IconFileChooser(ProgramGroupEntryDialog owner) {
    this.owner = owner;
  }

  public File selectFile(ActionEvent e) {
    return FileChooserUtils.chooseFile(owner, owner.getViewContext(),
        "Choose icon file", ExecutablePage.ICON_EXTENSIONS,
        "Icon files");
  }

  public File selectDirectory(ActionEvent e) {
    throw new UnsupportedOperationException();
  }
}
