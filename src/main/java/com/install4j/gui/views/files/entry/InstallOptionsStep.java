/*
 * Abstract wizard page for the install options of any InstallEntry: a shared-file flag plus three
 * override check boxes, each paired with the control that holds the overriding value (overwrite
 * policy, uninstall policy, Unix mode). onShow copies the entry into the widgets and then calls
 * updateEnabledState, saveSettings copies everything back, and validatePage checks the mode field.
 * Subclasses supply the mode label through getModeLabel, may append rows through
 * addExtraComponents, and may extend updateEnabledState and validation for their own fields.
 */
package com.install4j.gui.views.files.entry;

import com.welneria.framework.gui.HintLabel;
import com.install4j.config.files.InstallEntry;
import com.install4j.gui.views.editors.UnixModePanel;
import com.install4j.gui.views.fileset.EntryWizard;
import com.install4j.gui.views.fileset.EntryWizardPage;
import com.install4j.gui.views.fileset.OverwriteModeComboBox;
import com.install4j.gui.views.fileset.UninstallModeComboBox;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public abstract class InstallOptionsStep extends EntryWizardPage {

    private JCheckBox sharedFileBox, overwriteBox;

    private OverwriteModeComboBox overwritePolicyBox;

    private JCheckBox uninstallBox;

    private UninstallModeComboBox uninstallPolicyBox;

    private JCheckBox modeBox;

    private UnixModePanel modeField;

    public InstallOptionsStep(EntryWizard wizard, String id) {
        super(wizard, id);
        initPage();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Only the three override boxes are listened to; toggling one enables or disables its
        // paired control. The shared box enables nothing and is read only on save.
        if (source == overwriteBox || source == uninstallBox || source == modeBox) {
            updateEnabledState();
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    public String getPageName() {
        return "Installation options";
    }

    @Override
    public void onShow() {
        super.onShow();

        InstallEntry entry = getEntryWizard().getEntry();
        if (entry == null) {
            return;
        }

        sharedFileBox.setSelected(entry.isShared());
        overwriteBox.setSelected(entry.isOverrideOverwriteMode());
        overwritePolicyBox.setSelectedItem(entry.getOverwriteMode());
        uninstallBox.setSelected(entry.isOverrideUninstallMode());
        uninstallPolicyBox.setSelectedItem(entry.getUninstallMode());
        modeBox.setSelected(entry.isOverrideFileMode());
        modeField.setMode(entry.getFileMode());

        // Must follow the setSelected calls above, because the enabled states are derived from the
        // check boxes just loaded.
        updateEnabledState();
    }

    @Override
    public void saveSettings() {
        super.saveSettings();

        InstallEntry entry = getEntryWizard().getEntry();
        if (entry == null) {
            return;
        }

        // Values are saved whether or not their override box is ticked, so a policy or mode chosen
        // earlier survives unticking and reticking.
        entry.setShared(sharedFileBox.isSelected());
        entry.setOverrideOverwriteMode(overwriteBox.isSelected());
        entry.setOverwriteMode(overwritePolicyBox.getSelectedOverwriteMode());
        entry.setOverrideUninstallMode(uninstallBox.isSelected());
        entry.setUninstallMode(uninstallPolicyBox.getSelectedUninstallMode());
        entry.setOverrideFileMode(modeBox.isSelected());
        entry.setFileMode(modeField.getMode());
    }

    @Override
    public boolean validatePage() {
        return validateField(modeField);
    }

    /**
     * Subclasses reuse this for each UnixModePanel. A disabled field always passes because its
     * value is not in effect. For an invalid mode the page is first brought to the front if
     * hidden, then validateInput is asked to report the problem, and false stops navigation.
     */
    protected boolean validateField(UnixModePanel field) {
        if (!field.isEnabled()) {
            return true;
        }

        if (!field.isModeValid()) {
            // bring this page to the front before reporting the invalid mode
            if (!isShowing()) {
                showSection(getName());
            }
            field.validateInput();
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected String getTitle() {
        return "Installation options";
    }

    protected abstract String getModeLabel();

    @Override
    protected void createComponents() {
        super.createComponents();

        sharedFileBox = new JCheckBox("Shared file (Windows only)");

        overwriteBox = new JCheckBox("Overwrite policy:");
        overwritePolicyBox = new OverwriteModeComboBox();

        uninstallBox = new JCheckBox("Uninstall policy:");
        uninstallPolicyBox = new UninstallModeComboBox();

        modeBox = new JCheckBox(getModeLabel());
        modeField = new UnixModePanel("644");
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        overwriteBox.addActionListener(this);
        uninstallBox.addActionListener(this);
        modeBox.addActionListener(this);
    }

    @Override
    protected JPanel buildPanel() {
        // Column one holds the check boxes and column two the value controls; the hints use spanx
        // to cross both columns, and newline starts each check box row.
        JPanel panel = new JPanel(new MigLayout("insets 0", "[][grow]", "[]para[]para[]para[][]para[][]"));

        panel.add(new HintLabel("Please choose the installation options for the selected files."), "growx, spanx");

        panel.add(sharedFileBox, "spanx");

        panel.add(new HintLabel("For the following configuration options, there are default settings on the \"File Options\" tab. You can override them by selecting the check boxes before each configuration option."), "growx, spanx");

        panel.add(overwriteBox);
        panel.add(overwritePolicyBox);

        panel.add(uninstallBox, "newline");
        panel.add(uninstallPolicyBox);

        panel.add(modeBox, "newline");
        panel.add(modeField);

        addExtraComponents(panel);

        return panel;
    }


    /**
     * Empty hook called at the end of buildPanel; a subclass adds its rows here so they appear
     * below the mode row.
     */
    protected void addExtraComponents(JPanel panel) {
    }

    /**
     * Each value control is enabled exactly when its override box is ticked; for example,
     * unticking the overwrite box greys out the policy combo.
     */
    protected void updateEnabledState() {
        overwritePolicyBox.setEnabled(overwriteBox.isSelected());
        uninstallPolicyBox.setEnabled(uninstallBox.isSelected());
        modeField.setEnabled(modeBox.isSelected());
    }
}
