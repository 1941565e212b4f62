/*
 * Install options page for directory entries: besides the inherited options it adds a Unix
 * directory mode check box and field, while the inherited mode row becomes the file mode. The
 * directory mode is loaded, saved, validated and enabled alongside the inherited settings by
 * extending each matching base method.
 */
package com.install4j.gui.views.files.entry;

import com.install4j.config.files.DirEntry;
import com.install4j.gui.views.editors.UnixModePanel;
import com.install4j.gui.views.fileset.EntryWizard;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class UnixModeInstallOptionsStep extends InstallOptionsStep {

    private static final String stepId = UnixModeInstallOptionsStep.class.getName();

    private static final String installOptionsStepKey = "install4j.steps.files.definition.steps.installOptions";

    private JCheckBox unixModeBox;
    private UnixModePanel unixModeField;

    public UnixModeInstallOptionsStep(EntryWizard wizard) {
        super(wizard, stepId);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The base class listens only to its own three boxes, so this box is handled here.
        if (e.getSource() == unixModeBox) {
            updateEnabledState();
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    public void onShow() {
        DirEntry dirEntry = (DirEntry) getEntryWizard().getEntry();
        if (dirEntry == null) {
            return;
        }

        // Set before super.onShow, whose final updateEnabledState call reaches the override below
        // and derives the field's enabled state from this box.
        unixModeBox.setSelected(dirEntry.isOverrideDirMode());
        unixModeField.setMode(dirEntry.getDirMode());

        super.onShow();
    }

    @Override
    public void saveSettings() {
        super.saveSettings();

        DirEntry dirEntry = (DirEntry) getEntryWizard().getEntry();
        dirEntry.setOverrideDirMode(unixModeBox.isSelected());
        dirEntry.setDirMode(unixModeField.getMode());
    }

    @Override
    public boolean validatePage() {
        // The directory mode is checked first, so its error is reported before the file mode's.
        return validateField(unixModeField) && super.validatePage();
    }

    @Override
    protected void updateEnabledState() {
        super.updateEnabledState();
        unixModeField.setEnabled(unixModeBox.isSelected());
    }

    @Override
    public String getKey() {
        return installOptionsStepKey;
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        unixModeBox = new JCheckBox("Unix directory mode:");
        unixModeField = new UnixModePanel("755");
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        unixModeBox.addActionListener(this);
    }

    @Override
    protected void addExtraComponents(JPanel panel) {
        // Appended below the file mode row through the base buildPanel hook.
        panel.add(unixModeBox, "newline");
        panel.add(unixModeField);
    }

    @Override
    protected String getModeLabel() {
        return "Unix file mode:";
    }
}
