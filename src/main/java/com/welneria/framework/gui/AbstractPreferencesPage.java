package com.welneria.framework.gui;

import javax.swing.JPanel;

/**
 * One tab of an AbstractPreferencesDialog. The settings are loaded each time the dialog is shown
 * and saved when it is confirmed.
 */
public abstract class AbstractPreferencesPage extends JPanel {
    private final AbstractPreferencesDialog dialog;

    protected AbstractPreferencesPage(AbstractPreferencesDialog dialog) {
        this.dialog = dialog;
    }

    public AbstractPreferencesDialog getDialog() {
        return dialog;
    }

    protected abstract void loadSettings();

    /**
     * Stores the page's settings; false keeps the dialog open.
     */
    public abstract boolean saveSettings();
}
