/*
 * A wizard page that edits two values of the configuration's ApplicationInfo: the application's
 * short name and the distribution source directory. loadSettings fills the two fields from the
 * configuration, and saveSettings writes their trimmed text back. validatePage reports the first
 * empty field through checkNotEmpty. createComponents must run before loadSettings, saveSettings
 * and buildPanel, because those methods use the two fields it creates.
 */
package com.melmedor.wizard.dialogs;

import com.app.splash.ApplicationInfo;
import com.melmedor.wizard.ConfigWizard;
import com.melmedor.wizard.WizardPage;
import com.welneria.framework.gui.HintLabel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Wizard page for the application's short name and the directory that relative paths of the
 * configuration (class path, output directory) refer to.
 */
public class ApplicationPage extends WizardPage {

    private static final String className = ApplicationPage.class.getName();
    private static final String pageKey = "melmedor.wizard.application";

    private JTextField nameField;
    private JTextField baseDirectoryField;

    public ApplicationPage(ConfigWizard wizard) {
        super(wizard, className);
        initPage();
    }

    @Override
    public String getKey() {
        return pageKey;
    }

    @Override
    protected String getTitle() {
        return "Configure application info";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        nameField = new JTextField(20);
        baseDirectoryField = new JTextField(30);
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        ApplicationInfo info = getConfiguration().getApplicationInfo();
        nameField.setText(info.getApplicationName(false));
        baseDirectoryField.setText(info.getBaseDirectory());
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        ApplicationInfo info = getConfiguration().getApplicationInfo();
        // The text is trimmed before it is saved, so surrounding spaces never reach the
        // configuration, while the fields keep what was typed.
        info.setApplicationName(nameField.getText().trim());
        info.setBaseDirectory(baseDirectoryField.getText().trim());
    }

    @Override
    public boolean validatePage() {
        // && stops at the first failing check, so when both fields are empty only the short name
        // is reported. Each check gets ConfigWizard.PAGE_APPLICATION along with the field and the
        // text that names what is missing.
        return checkNotEmpty(ConfigWizard.PAGE_APPLICATION, nameField, "short name of your application")
                && checkNotEmpty(ConfigWizard.PAGE_APPLICATION, baseDirectoryField, "distribution source directory");
    }

    @Override
    protected JPanel buildPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0", "[][grow]", "[]para[][]"));
        panel.add(new HintLabel("The short name identifies your application in messages of the launcher. "
                + "Relative paths of this configuration, such as the class path and the output directory, "
                + "refer to the distribution source directory, which is relative to the configuration file."), "spanx, growx");
        panel.add(new JLabel("Short name:"), "newline");
        // The component returned by the wizard's wrapTextField is added in place of the bare
        // field.
        panel.add(getWizard().wrapTextField(nameField), "growx");
        panel.add(new JLabel("Distribution source directory:"), "newline");
        panel.add(getWizard().wrapTextField(baseDirectoryField), "growx");
        return panel;
    }
}
