/*
 * Icon settings panel that reads its initial settings from the installer view and writes edited
 * settings into the application config and its Application bean. A changed flag is set by refresh
 * and cleared by loadFromSettings, and the icon dialog reads it to decide whether to refresh the
 * view or ask before discarding. Empty text fields and empty row tables fail validation with a
 * warning, and focus then moves to that field.
 */
package com.install4j.gui.views.installer.icon;

import com.welneria.framework.gui.table.rows.RowTablePanel;
import com.install4j.LookAndFeelSetup;
import com.install4j.api.beans.ExternalFile;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.gui.views.icon.IconPanel;
import com.install4j.gui.views.icon.IconSettings;
import com.install4j.gui.views.installer.application.ScreensAndActionsPanel;
import com.install4j.runtime.beans.applications.Application;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class IconEditorPanel extends IconPanel {
    private ScreensAndActionsPanel installer;

    /**
     * Set by refresh and cleared by loadFromSettings; applySettings leaves it as it is.
     */
    private boolean changed;

    public IconEditorPanel(ScreensAndActionsPanel installer) {
        super(installer.getOwner());
        this.installer = installer;
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * Only marks the panel as changed; nothing is reloaded here.
     */
    public void refresh() {
        changed = true;
    }

    public void loadFromSettings() {
        super.loadFromSettings();
        // Cleared after the superclass load, so the panel counts as unchanged right after loading.
        changed = false;
    }

    public IconSettings readSettings() {
        return installer.createIconBuilder();
    }

    /**
     * Writes the custom flag, the image file list, and the ico and icns paths. Each File becomes
     * an ExternalFile with the same path, so two files give a list of two, and null files store an
     * empty list.
     */
    public void applySettings(IconSettings iconSettings) {
        ApplicationConfig config = installer.createContentPanel();
        Application application = (Application) config.getBean();
        application.setUseCustomIcon(iconSettings.isCustomized());
        File[] files = iconSettings.getFiles();
        List list = new ArrayList();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                list.add(new ExternalFile(file.getPath()));
            }
        }
        application.setCustomIconImageFiles(list);
        config.setCustomIcoFile(iconSettings.getIcoPath());
        config.setCustomIcnsFile(iconSettings.getIcnsPath());
    }

    protected String getCheckBoxLabel() {
        return "Customize icon";
    }

    protected boolean validateTextField(JTextField field, String label) {
        // Text made only of whitespace counts as missing.
        if (field.getText().trim().length() == 0) {
            showMissingValueMessage(label, field);
            return false;
        }
        else {
            return true;
        }
    }

    protected boolean validateField(RowTablePanel field, String label) {
        // A table with zero rows counts as missing.
        if (field.getRows().size() == 0) {
            showMissingValueMessage(label, field);
            return false;
        }
        else
            return true;
    }

    private void showMissingValueMessage(final String text, JComponent field) {
        // For the label "icon files" the warning reads "Please enter the icon files.", and focus
        // moves to the field after the message.
        LookAndFeelSetup.showMessage(getParentWindow(), "Please enter the " + text + ".", JOptionPane.WARNING_MESSAGE);
        field.requestFocus();
    }
}
