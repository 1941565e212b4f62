/*
 * Wizard page for the Info.plist options of macOS launchers: a panel for custom fragment files,
 * plus a check box and field for a custom bundle identifier. loadSettings and saveSettings move
 * these values between the widgets and the wizard's LauncherConfig, and both skip the work when
 * there is no launcher. Saving marks the wizard modified only when the fragment panel's saveConfig
 * returns true. Validation checks the fragment content first, then requires a bundle identifier if
 * the custom box is checked, then runs the superclass check.
 */
package com.install4j.gui.views.launcher2;

import com.melmedor.wizard.WizardPage;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.text.TextField;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.gui.views.launcher.LauncherWizard;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class LauncherMacOptionsStep extends WizardPage {
    private static final String MACOS_OPTIONS_KEY = "install4j.steps.launcher.wizard.macosOptions";
    private static final String STEP_CLASS_ID = LauncherMacOptionsStep.class.getName();
    private LauncherInfoPlistFragmentFiles fragmentPanel;
    private JCheckBox customBundleCheckBox;
    private JTextField bundleIdField;

    public LauncherMacOptionsStep(LauncherWizard wizard) {
        super(wizard, STEP_CLASS_ID);
        initPage();
    }

    @Override
    protected String getTitle() {
        return "Mac OS X Info.plist file options";
    }

    @Override
    public String getKey() {
        return MACOS_OPTIONS_KEY;
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        LauncherConfig config = getConfig();
        if (config != null) {
            fragmentPanel.loadConfig(config.getInfoPlist());
            customBundleCheckBox.setSelected(config.isCustomMacBundleIdentifier());
            bundleIdField.setText(config.getMacBundleIdentifier(false));
        }
    }

    @Override
    public void saveSettings() {
        super.saveSettings();
        LauncherConfig config = getConfig();
        if (config != null) {
            // setModified runs only when saveConfig returns true, but the bundle identifier
            // settings are stored in either case.
            if (fragmentPanel.saveConfig(config.getInfoPlist())) {
                ((LauncherWizard) getWizard()).setModified();
            }
            config.setCustomMacBundleIdentifier(customBundleCheckBox.isSelected());
            // The identifier is stored trimmed even when the custom box is off, so a typed value
            // is kept while unused.
            config.setMacBundleIdentifier(bundleIdField.getText().trim());
        }
    }

    @Override
    public boolean validatePage() {
        // Checks run left to right and stop at the first failure: a failing fragment check skips
        // the bundle field and the superclass.
        return fragmentPanel.validateScript()
                && (!customBundleCheckBox.isSelected() || checkNotEmpty(STEP_CLASS_ID, bundleIdField, "custom Mac OS X bundle identifier"))
                && super.validatePage();
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // The fragment panel is given this step and the wizard host MainFrame.
        fragmentPanel = new LauncherInfoPlistFragmentFiles(this, ((LauncherWizard) getWizard()).getHost());
        customBundleCheckBox = new JCheckBox("Custom Mac OS bundle identifier:");
        bundleIdField = (JTextField) TabbedPaneUtils.labelFor(new TextField(), customBundleCheckBox);
    }

    @Override
    protected JPanel buildPanel() {
        // The fragment row grows to fill spare height, while the options row keeps its preferred
        // height.
        JPanel p = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[grow][]"));
        p.add(buildFragmentPanel(), "grow");
        p.add(buildOptionsPanel(), "growx");
        return p;
    }

    private JPanel buildFragmentPanel() {
        JPanel p = createTitledPanel("Custom Fragment for Info.plist", new BorderLayout());
        p.add(fragmentPanel, BorderLayout.CENTER);
        return p;
    }

    private JPanel buildOptionsPanel() {
        JPanel p = createTitledPanel("Other Info.plist Options", new MigLayout("insets 0, wrap", "[][grow]", "[][]"));

        p.add(customBundleCheckBox);
        p.add(getWizard().wrapTextField(bundleIdField), "growx");
        // The hint spans both columns and is indented under the check box.
        p.add(new HintLabel("This value will be written to the CFBundleSignature key of the Info.plist file. " +
                "If no custom identifier is selected, install4j will generate one based on the application ID and the launcher ID."), "spanx, growx, gapleft " + TabbedPaneUtils.INDENT);
        return p;
    }

    private LauncherConfig getConfig() {
        return ((LauncherWizard) getWizard()).getLauncher();
    }
}
