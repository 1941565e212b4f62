/*
 * Wizard page that holds a LauncherIconEditor and leaves loading, saving and validation to it.
 * createComponents builds the editor with this step as its owner. Through that owner the editor
 * reaches the wizard via getLauncherWizard and reports validation errors via this page's check
 * methods.
 */
package com.install4j.gui.views.launcher2;

import com.melmedor.wizard.WizardPage;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.gui.views.launcher.LauncherWizard;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class LauncherIconStep extends WizardPage {
    private static final String STEP_CLASS_ID = LauncherIconStep.class.getName();
    private static final String ICON_KEY = "install4j.steps.launcher.wizard.icon";
    private LauncherIconEditor iconEditor;

    public LauncherIconStep(LauncherWizard wizard) {
        super(wizard, STEP_CLASS_ID);
        initPage();
    }

    @Override
    public String getKey() {
        return ICON_KEY;
    }

    @Override
    protected String getTitle() {
        return "Define launcher icon";
    }

    @Override
    protected JPanel buildPanel() {
        JPanel p = new JPanel(new MigLayout("insets 0", "[grow]", "[]"));
        p.add(iconEditor, "growx");
        return p;
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        LauncherConfig launcherConfig = getLauncherWizard().getLauncher();
        // With no launcher the editor is not asked to load, so it keeps its current state.
        if (launcherConfig == null)
            return;

        iconEditor.loadFromSettings();
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        // The editor writes into the launcher it looks up through this step's wizard.
        iconEditor.saveToSettings();
    }

    @Override
    public boolean validatePage() {
        // Validity is decided by the editor's own input check alone.
        return iconEditor.isInputValid();
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        iconEditor = new LauncherIconEditor(this);
    }

    public LauncherWizard getLauncherWizard() {
        return (LauncherWizard) getWizard();
    }
}
