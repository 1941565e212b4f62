/*
 * Base for the tabs of the installation type dialog. The constructor stores the owning dialog and
 * then runs createComponents(), layoutComponents() and addListeners() in that order. Subclasses
 * supply load() and save() to move data between their widgets and the dialog's current config.
 */
package com.install4j.gui.views.installer.beaninfos.customizers.installationtypes;

import com.install4j.gui.MainFrame;
import com.install4j.runtime.beans.screens.installationtype.InstallationTypeConfig;

import javax.swing.JPanel;

public abstract class ConfigTabPanel extends JPanel {
    private InstallationTypeDialog dialog;

    protected ConfigTabPanel(InstallationTypeDialog dialog) {
        this.dialog = dialog;
        // These hooks run inside the superclass constructor, before a subclass's own field
        // initializers. Subclass fields assigned here must therefore have no initializer, or it
        // would reset them afterwards. The dialog is stored first because hooks may call
        // getConfig() or getProjectContext().
        createComponents();
        layoutComponents();
        addListeners();
    }

    public abstract void load();

    /**
     * Returns true when a stored value differed from what the widgets hold.
     */
    public abstract boolean save();

    protected void createComponents() {
    }

    protected void layoutComponents() {
    }

    protected void addListeners() {
    }

    protected InstallationTypeConfig getConfig() {
        // Null until the dialog's loadConfig() runs, so load() and save() only work after that.
        return dialog.getConfig();
    }

    protected MainFrame getProjectContext() {
        return dialog.getPage().getParentWindow();
    }

}
