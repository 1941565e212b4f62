/*
 * Version info page for Windows launchers that adds a product name field to the inherited version
 * fields. It also lets variable references skip the version format check. The product name is
 * loaded from and saved to the VersionInfoConfig of the configuration's executable config, and it
 * is trimmed on save. Its field is enabled only while version info is enabled. Fields passed
 * through prepareField get the showI18nVariables client property set to true.
 */
package com.install4j.gui.views.launcher2;

import com.torsara.config.VersionInfoConfig;
import com.melmedor.wizard.dialogs.VersionInfoPage;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.text.TextField;
import com.install4j.gui.views.launcher.LauncherWizard;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class WindowsVersionPage extends VersionInfoPage {
    private static final String CLASS_NAME = WindowsVersionPage.class.getName();
    private static final String KEY = "install4j.steps.launcher.wizard.windowsVersion";

    private JTextField productNameField;
    private static final String FILE_VERSION_HELP = "The file version must consist of 4 numbers separated by spaces, commas or dots."
            + " If you leave the file version empty, it will be the same as the application version.\n";

    public WindowsVersionPage(LauncherWizard versionInfoWizard) {
        super(versionInfoWizard, CLASS_NAME);
        initPage();
    }

    public String getKey() {
        return KEY;
    }

    protected String getTitle() {
        return "Configure Windows version info resource";
    }

    protected String getAppName() {
        return FILE_VERSION_HELP;
    }

    protected boolean validateVersionField(JTextField field, String name) {
        // The value is trimmed first, so " ${ver} " counts as a reference, while "1.${x}" does
        // not, because it must start with "${".
        String value = field.getText().trim();
        // Variable references are accepted without checking the version format
        if (value.startsWith("${") && value.endsWith("}")) {
            return true;
        } else {
            // Anything else, including "${a" with no closing brace, goes to the superclass format
            // check.
            return super.validateVersionField(field, name);
        }
    }

    protected void loadSettings() {
        super.loadSettings();
        VersionInfoConfig versionInfo = getConfiguration().getExecutableConfig().getVersionInfo();
        productNameField.setText(versionInfo.getProductName(false));
    }

    protected void saveSettings() {
        super.saveSettings();
        getConfiguration().getExecutableConfig().getVersionInfo().setProductName(productNameField.getText().trim());
    }

    protected void createComponents() {
        super.createComponents();
        // prepareField returns the same field it was given, so the assignment keeps that instance
        // with its client property set.
        productNameField = prepareField(new TextField(" "));
    }

    protected void addExtraComponents(JPanel versionPanel) {
        addVersionField(productNameField, "Product name: ", versionPanel);
        // The hint goes on a new row and skips the label column, so it lines up under the product
        // name field.
        versionPanel.add(TabbedPaneUtils.labelFor(new HintLabel("If you leave this field empty, it will be the same as the full name of the application.\n"), productNameField), "newline, skip, growx");
    }

    protected void updateEnabledState() {
        super.updateEnabledState();
        boolean versionInfoEnabled = isVersionInfoEnabled();
        // Follows the same switch as the inherited fields, so the product name cannot be edited
        // while version info is off.
        productNameField.setEnabled(versionInfoEnabled);
    }

    protected JTextField prepareField(JTextField textField) {
        textField.putClientProperty("showI18nVariables", Boolean.TRUE);
        return textField;
    }

}
