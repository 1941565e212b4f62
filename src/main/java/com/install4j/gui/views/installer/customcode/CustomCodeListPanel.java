/*
 * Editable list of the installer's custom code locations, rendered by CustomCodeCellRenderer with
 * the icons declared here. New entries come from a single, lazily created CustomCodeEntryDialog.
 * Anything located in the install4j extensions directory is rejected. Each accepted entry is
 * inserted and followed by markModified, which runs the step's content check and flags the project
 * as modified.
 */
package com.install4j.gui.views.installer.customcode;

import com.welneria.framework.gui.lists.editing.EditableListPanel;
import com.install4j.Install4JApplication;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.installer.CustomCodeStep;
import com.torsara.config.LocationConfig;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.ListCellRenderer;

public class CustomCodeListPanel extends EditableListPanel {

    /**
     * Icons are package-visible so the cell renderer uses the same images as this panel.
     */
    static final Icon FILE_ICON = LookAndFeelSetup.loadIcon("file_16.png");
    static final Icon DIRECTORY_ICON = LookAndFeelSetup.loadIcon("cpe_directory_16.png");
    static final Icon SCAN_DIRECTORY_ICON = LookAndFeelSetup.loadIcon("cpe_scan_directory_16.png");
    static final Icon ARCHIVE_ICON = LookAndFeelSetup.loadIcon("cpe_archive_16.png");

    private CustomCodeStep installer;
    private CustomCodeEntryDialog dialog;

    public CustomCodeListPanel(CustomCodeStep installer) {
        super(installer);
        this.installer = installer;
        initPanel();
    }

    /**
     * Entries stay in the order the user arranged them instead of being sorted.
     */
    protected boolean isSortable() {
        return false;
    }

    protected boolean isEditable() {
        // The entry dialog only defines new entries, so entries are added or removed, not edited.
        return false;
    }

    protected ListCellRenderer createCellRenderer() {
        return new CustomCodeCellRenderer(installer.getConfiguration());
    }

    public void addEntry() {
        // The dialog is built on first use and then reused; its showDialog clears the previous
        // input.
        if (dialog == null)
            dialog = new CustomCodeEntryDialog(installer);
        // A null result means the dialog was cancelled or failed validation, so nothing is added.
        LocationConfig configE = (LocationConfig) dialog.showDialog();
        if (configE != null) {
            File scanDir = new File(configE.resolve("."));
            // Uses a plain string prefix test on the resolved path, so any location whose path
            // begins with the extensions directory path is refused with an error message.
            if (scanDir.getPath().startsWith(Install4JApplication.getInstance().getExtensionsDirectory().getPath())) {
                LookAndFeelSetup.showMessage(this, "Elements from the install4j extensions directory " +
                        "cannot be added to the custom code.\n\nExtension JAR files are automatically available in custom code and they are added\nto a media file if a bean from the extension is used in an installer application.", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Action states are refreshed after insertion so that buttons depending on the list
            // contents are enabled correctly.
            insertEntry(configE);
            updateActionStates();
            markModified();
        }
    }

    /**
     * Every change stores the entries in the configuration, so that the other pages of the step
     * see them, and flags the configuration as modified.
     */
    public void markModified() {
        installer.checkContent();
        installer.getOwner().setModified(true);
    }

    /**
     * Singular or plural noun the base list panel uses in its labels and messages.
     */
    public String getEntryName(boolean plural) {
        return plural ? "custom code entries" : "custom code entry";
    }
}
