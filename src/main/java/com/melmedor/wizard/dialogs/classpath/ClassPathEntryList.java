/*
 * Editable list panel of class path entries for a Java page, drawn by EntryCellRenderer. New
 * entries come only from a ClassPathEntryDialog that is kept between calls and rebuilt when the
 * page's owner window changes; entries cannot be edited in place. A popup item and
 * toggleFailOnError flip the fail-on-error flag of the selected entries, and every change marks
 * the wizard modified. The failOnError field decides whether the dialog offers the two directory
 * kinds.
 */
package com.melmedor.wizard.dialogs.classpath;

import com.melmedor.MelmedorResources;
import com.app.splash.ConfigBase;
import com.torsara.config.EnvVarConfig;
import com.torsara.config.FileEntry;
import com.melmedor.wizard.dialogs.JavaPage;
import com.welneria.framework.gui.lists.editing.EditableListPanel;
import com.welneria.framework.gui.commands.MenuBuilder;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.ListCellRenderer;

public class ClassPathEntryList extends EditableListPanel {
    /**
     * Loaded once when the class is initialised and shared with EntryCellRenderer.
     */
    static final Icon FAIL_ICON = MelmedorResources.loadIcon("cpe_fail_on_error_16.png");
    static final Icon SCAN_ICON = MelmedorResources.loadIcon("cpe_scan_directory_16.png");
    static final Icon DIRECTORY_ICON = MelmedorResources.loadIcon("cpe_directory_16.png");
    static final Icon ARCHIVE_ICON = MelmedorResources.loadIcon("cpe_archive_16.png");
    static final Icon ENVVAR_ICON = MelmedorResources.loadIcon("cpe_envvar_16.png");
    private JavaPage editor;
    private ClassPathEntryDialog dialog;
    /**
     * Last value given to setFailOnError, kept so that a dialog created later in addEntry gets the
     * same setting.
     */
    private boolean failOnError;

    public ClassPathEntryList(JavaPage javaPage) {
        super(javaPage.getComponent());
        this.editor = javaPage;
    }

    /**
     * Each selected entry is flipped on its own, so a mixed selection stays mixed: flags true and
     * false become false and true. Entries of other types are skipped but still mark the wizard
     * modified, and the modify and repaint calls run once per selected entry.
     */
    public void toggleFailOnError() {
        int[] selectedIndices = getSelectedIndices();
        // With nothing selected, nothing changes and the wizard is not marked modified.
        if (selectedIndices.length == 0) {
            return;
        }
        for (int i : selectedIndices) {
            ConfigBase entry = (ConfigBase) getEntries().get(i);
            if (entry instanceof FileEntry) {
                FileEntry fileEntry = (FileEntry) entry;
                fileEntry.setFailOnError(!fileEntry.isFailOnError());
            } else if (entry instanceof EnvVarConfig) {
                EnvVarConfig envVarConfig = (EnvVarConfig) entry;
                envVarConfig.setFailOnError(!envVarConfig.isFailOnError());
            }
            markModified();
            repaint();
        }
    }

    /**
     * false disables the two directory kinds in an existing dialog and moves a directory selection
     * to archive.
     */
    public void setFailOnError(boolean z) {
        this.failOnError = z;
        if (this.dialog != null) {
            this.dialog.setRadioButtonsEnabled(z);
        }
    }

    @Override
    protected ListCellRenderer createCellRenderer() {
        return new EntryCellRenderer();
    }

    @Override
    public void addEntry() {
        // The dialog is recreated when the editor has moved to another window.
        if (this.dialog != null && this.dialog.getOwner() != this.editor.getOwnerWindow()) {
            this.dialog.dispose();
            this.dialog = null;
        }
        if (this.dialog == null) {
            // The wizard object serves as the dialog's FieldDecorator options.
            this.dialog = ClassPathEntryDialog.create(this.editor, this.editor.getWizard());
            // A new dialog gets the stored flag, so a rebuilt dialog matches the old one's radio
            // state.
            this.dialog.setRadioButtonsEnabled(this.failOnError);
        }
        // null means the dialog produced no entry, and the list and modified state stay unchanged.
        ConfigBase configBase = (ConfigBase) this.dialog.showDialog();
        if (configBase != null) {
            markModified();
            insertEntry(configBase);
            updateActionStates();
        }
    }

    @Override
    public void markModified() {
        this.editor.getWizard().setModified(true);
    }

    @Override
    protected boolean isEditable() {
        // The entry dialog only defines new entries, so entries are added or removed, not edited.
        return false;
    }

    @Override
    protected void customizePopupMenu(MenuBuilder menu) {
        super.customizePopupMenu(menu);
        menu.addSeparator(MenuBuilder.EDIT_SECTION);
        JMenuItem jMenuItem = new JMenuItem("Toggle 'Fail on Error'");
        jMenuItem.addActionListener(new FailToggleListener(this));
        menu.addItem(jMenuItem, MenuBuilder.EDIT_SECTION);
    }

    @Override
    public String getEntryName(boolean z) {
        return z ? "class path entries" : "class path entry";
    }
}
