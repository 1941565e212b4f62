/*
 * Builds the wizard page where a launcher can use an entitlements file for code signing.
 * createComponents creates the widgets, registerListeners connects the browse button, and
 * buildPanel lays them out. loadSettings copies the launcher's flag and file path from the
 * LauncherConfig held by the wizard into the widgets, and saveSettings writes them back. The page
 * requires a file path only while the check box is selected, and browsing stores the chosen file's
 * parent directory through setProjectFile.
 */
package com.install4j.gui.views.launcher2;

import com.melmedor.wizard.WizardPage;
import com.welneria.framework.gui.FileChooserUtil;
import com.welneria.framework.gui.HtmlLabel;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.text.TextField;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.gui.views.launcher.LauncherWizard;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class LauncherEntitlementsStep extends WizardPage {
    private static final String MACOS_OPTIONS_KEY = "install4j.steps.launcher.wizard.macosOptions";
    private static final String STEP_CLASS_ID = LauncherEntitlementsStep.class.getName();
    private JCheckBox entitlementsCheckBox;
    private JTextField entitlementsField;
    private JButton browseButton;

    public LauncherEntitlementsStep(LauncherWizard wizard) {
        super(wizard, STEP_CLASS_ID);
        initPage();
    }

    @Override
    protected String getTitle() {
        return "Options for Mac OS X launchers";
    }

    @Override
    public String getKey() {
        return MACOS_OPTIONS_KEY;
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        LauncherConfig config = getConfig();
        // A null config means the wizard has no launcher, so the widgets keep their current state.
        if (config != null) {
            entitlementsCheckBox.setSelected(config.isAddMacEntitlements());
            entitlementsField.setText(config.getMacEntitlementsFile(false));
        }
    }

    @Override
    public void saveSettings() {
        super.saveSettings();
        LauncherConfig config = getConfig();
        if (config != null) {
            config.setAddMacEntitlements(entitlementsCheckBox.isSelected());
            // The path is trimmed before it is stored, so a field holding only spaces is saved as
            // an empty string.
            config.setMacEntitlementsFile(entitlementsField.getText().trim());
        }
    }

    @Override
    public boolean validatePage() {
        // The check is short-circuited: with the box unchecked the field is never examined, so an
        // empty path passes. With the box checked, checkNotEmpty must succeed before the
        // superclass check runs.
        return (!entitlementsCheckBox.isSelected() || checkNotEmpty(STEP_CLASS_ID, entitlementsField, "Mac OS X entitlements file"))
                && super.validatePage();
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        entitlementsCheckBox = new JCheckBox("Use an entitlements file for code signing:");
        entitlementsField = (JTextField) TabbedPaneUtils.labelFor(new TextField(), entitlementsCheckBox);
        browseButton = (JButton) TabbedPaneUtils.labelFor(FileChooserUtil.createBrowseButton(), entitlementsCheckBox);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        browseButton.addActionListener(new LauncherEntitlementsButtonListener(this));
    }

    final void browseEntitlements() {
        // The value from getProjectFile is passed to chooseFile. When chooseFile returns null,
        // neither the project file nor the field changes.
        File file = FileChooserUtil.chooseFile(getWizard(), getProjectFile(), "Choose Entitlements File", null, null);
        if (file != null) {
            // The parent directory is stored through setProjectFile, and that value is what
            // getProjectFile passes to chooseFile on the next browse.
            setProjectFile(file.getParentFile());
            entitlementsField.setText(file.getPath());
        }
    }

    @Override
    protected JPanel buildPanel() {
        final JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]"));

        panel.add(buildSigningPanel(), "growx");

        return panel;
    }

    private JPanel buildSigningPanel() {
        // The layout has two columns: the check box takes the first and the growing browse panel
        // the second. The help text spans both columns and is indented by the shared indent.
        final JPanel panel = createTitledPanel("Code Signing Options", new MigLayout("insets 0, wrap", "[][grow]", "[][]"));
        panel.add(entitlementsCheckBox);
        panel.add(FileChooserUtil.createBrowsePanel(getWizard().wrapTextField(entitlementsField), browseButton), "growx");
        panel.add(new HtmlLabel("Single bundle Archives can be published in the App Store, if the launcher is " +
                "sandboxed. The entitlements file specifies what your application should be able to do." +
                "<br><br>For installers, entitlements can be used to enable certain features on Mac OS X, " +
                "such as iCloud storage or push notifications. If your application uses these features " +
                "and you create an installer, you have to select the \"Sign installed launchers\" check box " +
                "on the \"Installer Options\" step of the media wizard."), "spanx, growx, gapleft " + TabbedPaneUtils.INDENT);
        return panel;
    }

    private LauncherConfig getConfig() {
        // The wizard is cast to LauncherWizard, so this step works only inside that wizard. The
        // returned launcher may be null, which loadSettings and saveSettings check for.
        return ((LauncherWizard) getWizard()).getLauncher();
    }
}
