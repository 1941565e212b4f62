/*
 * Entry dialog for file links. It adds a mandatory target file, arguments and a
 * run-as-administrator flag to the base display name and icon. The base loadConfig and saveConfig
 * are overridden to cast to ProgramGroupFileConfig and route to the file-specific versions. Those
 * versions call the base implementations through super, so the overrides are not entered again.
 * Passing any other config type fails with ClassCastException.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.welneria.framework.gui.TitledSeparator;
import com.welneria.framework.gui.text.TextField;
import com.install4j.gui.views.tree.FolderNode;
import com.install4j.runtime.beans.screens.components.ProgramGroupFileConfig;
import com.install4j.runtime.beans.screens.components.ProgramGroupWithIconConfig;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class ProgramGroupFileDialog extends ProgramGroupEntryDialog {

  /**
   * TargetFileChooser reads this as the extension list for its "All files" filter.
   */
  String[] fileExtensions = new String[]{"*"};

  private JTextField targetField;
  private JTextField argumentsField;
  private JCheckBox runAsAdminCheckBox;

  public ProgramGroupFileDialog(ProgramGroupTreeView panel) {
    super(panel);
  }

  protected String getDialogTitle() {
    return "Edit Program Group File Link";
  }

  protected void createComponents() {
    super.createComponents();
    targetField = new TextField();
    argumentsField = new TextField();
    runAsAdminCheckBox = new JCheckBox("Run as administrator");
  }

  protected JComponent createContent() {
    // The wrap layout puts each label and its field on one row, the separators span both columns,
    // and the row spec leaves paragraph spacing before the optional block.
    JPanel result = new JPanel(new MigLayout("insets 0, wrap", "[][fill, grow]", "[][][]para[][][]unrel"));

    result.add(new TitledSeparator("Mandatory settings"), "spanx, growx");

    result.add(new JLabel("Display name:"));
    result.add(createFieldWithVariables(getDisplayNameField()));

    result.add(new JLabel("Target file:"));
    result.add(createFieldWithChooser(targetField, new TargetFileChooser(this)));

    result.add(new TitledSeparator("Optional settings"), "spanx, growx");

    result.add(new JLabel("Display icon:"));
    result.add(createFieldWithChooser(getIconFileField(), new IconFileChooser(this)));

    result.add(new JLabel("Arguments:"));
    result.add(createFieldWithVariables(argumentsField));

    result.add(runAsAdminCheckBox, "spanx");
    return result;
  }

  public void loadFileConfig(ProgramGroupFileConfig conf, FolderNode parent) {
    super.loadConfig(conf, parent);
    targetField.setText(fileToPath(conf.getTarget()));
    argumentsField.setText(conf.getArguments());
    runAsAdminCheckBox.setSelected(conf.isRunAsAdministrator());
  }

  /**
   * Short-circuits, so the target check and its warning appear only after the name and duplicate
   * checks pass.
   */
  protected boolean isInputValid() {
    return super.isInputValid() && !validateNotEmpty(targetField, "target file");
  }

  /**
   * The base fields are compared and saved first; the file fields are then compared before being
   * written, for the same ordering reason as in the base. Arguments are trimmed, and a blank
   * target becomes null.
   */
  protected void saveFileConfig(ProgramGroupFileConfig conf) {
    super.saveConfig(conf);

    checkFileChanged(targetField, conf.getTarget());
    checkTextChanged(argumentsField, conf.getArguments());
    checkBoxChanged(runAsAdminCheckBox, conf.isRunAsAdministrator());

    conf.setTarget(pathToFile(targetField.getText()));
    conf.setArguments(argumentsField.getText().trim());
    conf.setRunAsAdministrator(runAsAdminCheckBox.isSelected());
  }

  protected void saveConfig(ProgramGroupWithIconConfig conf) {
    saveFileConfig((ProgramGroupFileConfig)conf);
  }

  public void loadConfig(ProgramGroupWithIconConfig conf, FolderNode parent) {
    loadFileConfig((ProgramGroupFileConfig)conf, parent);
  }
}
