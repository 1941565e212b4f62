/*
 * Lists the page's installation types and lets the user add and edit them through one
 * InstallationTypeDialog, created on first use and then reused. A new type is inserted only if its
 * dialog was confirmed. Editing changes the selected config in place and repaints the list.
 * Modification notices are forwarded to the page's fireTypesChanged(), and the renderer takes this
 * panel as its flag source.
 */
package com.install4j.gui.views.installer.beaninfos.customizers.installationtypes;

import com.install4j.gui.views.editors.AbstractIdView;
import com.install4j.runtime.beans.screens.installationtype.InstallationTypeConfig;

import java.util.List;

import javax.swing.ListCellRenderer;

public class InstallationTypeListPanel extends AbstractIdView {

    private static final String TYPES_PROPERTY = "installationTypes";

    private InstallationTypesPage typesPage;
    private InstallationTypeDialog dialog;

    public InstallationTypeListPanel(InstallationTypesPage page) {
        super(page);
        this.typesPage = page;
    }

    @Override
    protected ListCellRenderer createCellRenderer() {
        return new InstallationTypeCellRenderer(this);
    }

    @Override
    public String getEntryName(boolean plural) {
        return plural ? "installation types" : "installation type";
    }

    @Override
    public void markModified() {
        typesPage.fireTypesChanged();
    }

    @Override
    protected String getConfigKey() {
        return TYPES_PROPERTY;
    }

    @Override
    protected String getIdTypeName() {
        return "installation type";
    }

    @Override
    protected boolean isEditable() {
        return true;
    }

    @Override
    public void addEntry() {
        InstallationTypeConfig type = new InstallationTypeConfig();
        // The new config isn't in the list yet, so its name and ID are checked against every
        // existing entry. Its ID is set only after confirmation, right before insertion.
        if (showEditDialog(type)) {
            type.setId(String.valueOf(typesPage.getParentWindow().getProjectConfig().getPercentDone()));
            insertEntry(type);
        }
    }

    private boolean showEditDialog(InstallationTypeConfig type) {
        // Created lazily once; later calls reload the same dialog with another config.
        if (dialog == null) {
            dialog = new InstallationTypeDialog(typesPage);
        }
        dialog.loadConfig(type);
        dialog.setVisible(true);
        // The result is read as soon as setVisible returns, and a cancelled dialog counts as
        // false.
        return !dialog.isCanceled();
    }

    @Override
    protected void editEntry() {
        int[] selected = getSelectedIndices();
        // Nothing happens unless exactly one entry is selected.
        if (selected.length == 1) {
            int index = selected[0];
            List types = getEntries();
            // The dialog writes into the config held in the list, so a repaint is enough to show
            // the new name and icon. Change events were already fired by the dialog.
            if (showEditDialog((InstallationTypeConfig) types.get(index))) {
                getList().repaint();
            }
        }
    }

}
