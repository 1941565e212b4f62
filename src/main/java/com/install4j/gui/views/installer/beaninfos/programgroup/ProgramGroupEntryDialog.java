/*
 * Base dialog for editing one program group entry's display name and optional icon file. The tree
 * view calls loadConfig with the entry's config and the folder it lives in or will be inserted
 * into. On OK the input is validated first. Only then does saveConfig compare each field with the
 * config, fire the entries-changed event for every field that differs, and write the values back.
 * Subclasses extend createComponents, isInputValid and saveConfig.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.text.TextField;
import com.install4j.LookAndFeelSetup;
import com.install4j.api.beans.ExternalFile;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.FileChooserFactory;
import com.install4j.gui.views.editors.FileSelector;
import com.install4j.gui.views.tree.ConfigTreeNode;
import com.install4j.gui.views.tree.FolderNode;
import com.install4j.gui.views.tree.Renameable;
import com.install4j.runtime.beans.screens.components.ProgramGroupWithIconConfig;

import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class ProgramGroupEntryDialog extends BaseDialog {

  private static final int preferredWidth = 400;

  private ProgramGroupTreeView treeView;

  private ProgramGroupWithIconConfig config;
  private FolderNode parentNode;

  private JTextField displayNameField;
  private JTextField iconFileField;

  public ProgramGroupEntryDialog(ProgramGroupTreeView treeView) {
    super(treeView.getOwner());
    this.treeView = treeView;
    initDialog();
  }

  protected ProgramGroupTreeView getTreeView() {
    return treeView;
  }

  protected JTextField getDisplayNameField() {
    return displayNameField;
  }

  protected JTextField getIconFileField() {
    return iconFileField;
  }

  protected String getHelpId() {
    return null;
  }

  protected void createComponents() {
    super.createComponents();
    displayNameField = new TextField();
    iconFileField = new TextField();
  }

  /**
   * Marks the field so installer runtime variables are offered, then lets the main frame wrap it;
   * the returned wrapper, not the bare field, is what gets laid out.
   */
  protected JComponent createFieldWithVariables(JTextField field) {
    field.putClientProperty("showInstallerRuntimeVariables", Boolean.TRUE);
    return getViewContext().wrapTextField(field);
  }

  protected JPanel createFieldWithChooser(JTextField field, FileSelector fileSelector) {
    return FileChooserFactory.createPanel(createFieldWithVariables(field), field, fileSelector);
  }

  protected int getPreferredWidth() {
    return preferredWidth;
  }

  protected int getPreferredHeight() {
    return -1;
  }

  /**
   * The parent folder is kept only for the duplicate-name check; the config is the object
   * saveConfig later changes in place.
   */
  public void loadConfig(ProgramGroupWithIconConfig conf, FolderNode parent) {
    this.config = conf;
    this.parentNode = parent;
    displayNameField.setText(conf.getSimpleName());
    iconFileField.setText(fileToPath(conf.getIconFile()));
  }

  /**
   * Returning early leaves the dialog open with nothing written, so invalid input never reaches
   * the config.
   */
  protected void okPressed() {
    if (!isInputValid()) {
      return;
    }
    saveConfig(config);
    super.okPressed();
  }

  /**
   * The change checks must run before the setters because they compare field text with the
   * config's current values; after the setters every comparison would match. The name is stored
   * trimmed.
   */
  protected void saveConfig(ProgramGroupWithIconConfig conf) {
    checkTextChanged(displayNameField, conf.getSimpleName());
    checkFileChanged(iconFileField, conf.getIconFile());

    conf.setName(displayNameField.getText().trim());
    conf.setIconFile(pathToExternalFile(iconFileField.getText()));
  }

  /**
   * validateNotEmpty returns true when the field is empty, hence the negation; the duplicate check
   * runs only for a non-empty name.
   */
  protected boolean isInputValid() {
    return !validateNotEmpty(displayNameField, "display name") && !isNameDuplicate();
  }

  protected void checkTextChanged(JTextField field, String originalValue) {
    String trimmed = field.getText().trim();
    if (!trimmed.equals(originalValue)) {
      notifyChanged();
    }
  }

  /**
   * An empty field becomes new File(""), which filesEqual treats like a null original, so leaving
   * a blank icon blank counts as no change.
   */
  protected void checkFileChanged(JTextField field, File originalFile) {
    String value = field.getText();
    if (!filesEqual(new File(value), originalFile)) {
      notifyChanged();
    }
  }

  protected void checkBoxChanged(JCheckBox checkBox, boolean originalValue) {
    if (checkBox.isSelected() != originalValue) {
      notifyChanged();
    }
  }

  private void notifyChanged() {
    treeView.getEntriesTab().fireEntriesChanged();
  }

  /**
   * Returns true on failure: it warns, focuses the field and reports the blank value.
   * Whitespace-only text counts as empty.
   */
  protected boolean validateNotEmpty(JTextField field, String fieldName) {
    String trimmed = field.getText().trim();
    if (trimmed.length() == 0) {
      LookAndFeelSetup.showMessage(this, "The " + fieldName + " must not be empty.", JOptionPane.WARNING_MESSAGE);
      field.requestFocus();
      return true;
    }
    return false;
  }

  /**
   * Siblings are compared with the trimmed name. The entry node whose config is the one being
   * edited is skipped by identity, so keeping an unchanged name passes. For a new entry that is
   * not yet in the tree, every Renameable sibling is checked. Siblings that are not Renameable
   * never conflict.
   */
  private boolean isNameDuplicate() {
    final String name = displayNameField.getText().trim();
    final FolderNode nodeParent = parentNode;
    for (int i = 0, childCount = nodeParent.getChildCount(); i < childCount; i++) {
      ConfigTreeNode sibling = (ConfigTreeNode)nodeParent.getChildAt(i);
      if (sibling instanceof ProgramGroupEntryNode) {
        if (((ProgramGroupEntryNode)sibling).getConfig() == config) {
          continue;
        }
      }
      if (sibling instanceof Renameable) {
        if (((Renameable)sibling).getName().equals(name)) {
          LookAndFeelSetup.showMessage(this, "This name is already defined in the same folder.", JOptionPane.WARNING_MESSAGE);
          displayNameField.requestFocus();
          return true;
        }
      }
    }
    return false;
  }

  protected String fileToPath(File iconFile) {
    return iconFile == null ? "" : iconFile.getPath();
  }

  protected File pathToFile(String text) {
    return text.trim().length() == 0 ? null : new File(text);
  }

  protected ExternalFile pathToExternalFile(String text) {
    return text.trim().length() == 0 ? null : new ExternalFile(text);
  }

  /**
   * A null file and a file with an empty path count as equal, so null versus new File("") is
   * equal; two non-null files fall back to File.equals.
   */
  protected boolean filesEqual(File file1, File file2) {
    if (file1 == null || file2 == null) {
      return (file1 == null || file1.getPath().isEmpty()) && (file2 == null || file2.getPath().isEmpty());
    }
    return file1.equals(file2);
  }

  protected MainFrame getViewContext() {
    return treeView.getOwner();
  }
}
