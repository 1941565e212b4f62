/*
 * Base for the wizard's pages: once added to a ConfigWizard, each page registers as a listener on
 * the wizard's configuration holder, and finishing from any page asks the wizard to compile.
 * Configuration, project file and file chooser requests are passed on to the wizard.
 */
package com.melmedor.wizard;

import com.app.splash.MoveEvent;
import com.app.splash.Project;
import com.app.splash.Selectable;
import com.welneria.framework.wizard.WizardController;

import java.io.File;

import javax.swing.JFileChooser;

public abstract class WizardPage extends WizardController implements Selectable {
    public WizardPage(ConfigWizard wizard, String name) {
        super(wizard, name);
    }

    @Override
    public void stateChanged(MoveEvent result) {
        // Only move events trigger a refresh; other events are ignored.
        if (result.isMove()) refresh();
    }

    @Override
    public void onFinish() {
        getWizard().requestCompile(this);
    }

    @Override
    protected void addedToWizard() {
        super.addedToWizard();
        getWizard().addListener(this);
    }

    public ConfigWizard getWizard() {
        // The cast requires every page to be added to a ConfigWizard.
        return (ConfigWizard) super.getWizard();
    }

    public Project getConfiguration() {
        return getWizard().getConfiguration();
    }

    public File getProjectFile() {
        return getWizard().getProjectFile();
    }

    public void setProjectFile(File projectFile) {
        getWizard().setProjectFile(projectFile);
    }

    public JFileChooser createFileChooser(boolean javaDialog) {
        return getWizard().createFileChooser(javaDialog);
    }

}
