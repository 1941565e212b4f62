package com.install4j.gui.views.general.language;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.FileChooserUtils;
import com.install4j.gui.views.editors.FileSelector;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * Lets the file column's editor browse for resource bundle files, filtered to the properties and
 * utf8 extensions. selectFile picks a file with those extensions, while selectDirectory asks for a
 * new bundle file name and passes utf8 as the extension argument.
 */
public class ResourceBundleFileChooser implements FileSelector {

  private static final String[] BUNDLE_EXTENSIONS = new String[] {"properties", "utf8"};
  private MainFrame owner;

  public ResourceBundleFileChooser(MainFrame owner) {
    this.owner = owner;
  }

  @Override
  public File selectFile(ActionEvent event) {
    return FileChooserUtils.chooseFile(owner, owner, "Choose resource bundle file", BUNDLE_EXTENSIONS, "Resource bundles");
  }

  @Override
  public File selectDirectory(ActionEvent event) {
    // Despite its name, this calls chooseFileWithExtension to get a file for a new bundle, not a
    // directory.
    return FileChooserUtils.chooseFileWithExtension(owner, owner, "New resource bundle file", BUNDLE_EXTENSIONS, "Resource bundles", "utf8");
  }
}
