/*
 * A dialog for editing a program-group URL link, covering display name, target URL, optional icon
 * file and the favicon flag. The inherited loadConfig and saveConfig are overridden to cast the
 * entry to ProgramGroupUrlConfig and pass it to the URL-specific methods. Those methods run the
 * superclass handling of the shared fields first, then treat the URL and the favicon flag. Passing
 * any other config type throws ClassCastException at the cast.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.welneria.framework.gui.TitledSeparator;
import com.welneria.framework.gui.text.TextField;
import com.install4j.gui.views.tree.FolderNode;
import com.install4j.runtime.beans.screens.components.ProgramGroupUrlConfig;
import com.install4j.runtime.beans.screens.components.ProgramGroupWithIconConfig;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class ProgramGroupUrlEditor extends ProgramGroupEntryDialog {
  private JTextField urlField;
  private JCheckBox faviconBox;

  public ProgramGroupUrlEditor(ProgramGroupTreeView owner) {
    super(owner);
  }

  @Override
  protected String getDialogTitle() {
    return "Edit Program Group URL Link";
  }

  @Override
  protected void createComponents() {
    super.createComponents();
    urlField = new TextField();
    faviconBox = new JCheckBox("Use favicon from the above URL");
  }

  @Override
  protected JComponent createContent() {
    // Two columns hold a label and a growing field. wrap starts a new row after every second
    // component, and the separators and checkbox span the full width.
    JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[][fill, grow]", "[][][]para[][][]unrel"));
    panel.add(new TitledSeparator("Mandatory settings"), "spanx, growx");
    panel.add(new JLabel("Display name:"));
    panel.add(createFieldWithVariables(getDisplayNameField()));
    panel.add(new JLabel("Target URL:"));
    panel.add(createFieldWithVariables(urlField));
    panel.add(new TitledSeparator("Optional settings"), "spanx, growx");
    panel.add(new JLabel("Display icon:"));
    panel.add(createFieldWithChooser(getIconFileField(), new IconFileChooser(this)));
    panel.add(faviconBox, "spanx");
    return panel;
  }

  public void loadUrlConfig(ProgramGroupUrlConfig entryConfig, FolderNode currentFolderNode) {
    super.loadConfig(entryConfig, currentFolderNode);
    urlField.setText(entryConfig.getUrl());
    faviconBox.setSelected(entryConfig.isFavicon());
  }

  @Override
  protected boolean isInputValid() {
    // Because of short-circuit evaluation, the URL check runs only when the inherited checks pass.
    return super.isInputValid() && !validateNotEmpty(urlField, "target URL");
  }

  protected void transferUrlSettings(ProgramGroupUrlConfig urlEntry) {
    super.saveConfig(urlEntry);
    // The change checks compare the widgets against the config's old values, so they must run
    // before the setters below overwrite them.
    checkTextChanged(urlField, urlEntry.getUrl());
    checkBoxChanged(faviconBox, urlEntry.isFavicon());
    // The URL is stored trimmed.
    urlEntry.setUrl(urlField.getText().trim());
    urlEntry.setFavicon(faviconBox.isSelected());
  }

  @Override
  protected void saveConfig(ProgramGroupWithIconConfig entry) {
    transferUrlSettings((ProgramGroupUrlConfig)entry);
  }

  @Override
  public void loadConfig(ProgramGroupWithIconConfig entry, FolderNode currentFolderNode) {
    loadUrlConfig((ProgramGroupUrlConfig)entry, currentFolderNode);
  }
}
