/*
 * Table panel listing every non-principal project language with its file, used inside
 * LocalizedFileEditDialog. loadValues builds rows from the project's language list and a
 * language-to-file map, and getValues turns the rows back into a map holding only languages that
 * have a file. The editor and renderer are registered for String in the shared
 * localizedFileContext that the file column uses, and a selection guard keeps the selection on
 * that column. Sorting, filtering, grouping, column moving and row editing are all off.
 */
package com.install4j.gui.views.installer.localizedfile;

import com.torsara.config.LanguageSettings;
import com.welneria.framework.gui.CellValueEditor;
import com.welneria.framework.gui.EditValidator;
import com.welneria.framework.gui.table.rows.RowTablePanel;
import com.welneria.framework.gui.table.editable.ColumnType;
import com.install4j.api.beans.ExternalFile;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.ModeCellRenderer;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.EditorContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LocalizedFileTable extends RowTablePanel implements EditValidator {
    /**
     * Static and shared by every table instance; the LOCALIZED_FILE column descriptor refers to
     * it.
     */
    public static EditorContext localizedFileContext = new EditorContext("localizedFile");

    /**
     * Package-private so LocalizedFileEditorFactory can reach the dialog's createEditor.
     */
    LocalizedFileEditDialog dialog;
    
    public LocalizedFileTable(LocalizedFileEditDialog dialog) {
        super(null);
        // Stored before initialize because getInstallation and the editor factory read it.
        this.dialog = dialog;
        initialize();
    }

    public ColumnType[] getColumns() {
        return LocalizedFileColumn.values();
    }

    /**
     * Accepts every edit.
     */
    public boolean validateEdit(CellValueEditor cellContext, String label, Object valueToApply) {
        return true;
    }

    protected boolean isSortable() {
        return false;
    }

    protected boolean isFilterable() {
        return false;
    }

    protected boolean isGroupable() {
        return false;
    }

    protected boolean isColumnMovable() {
        return false;
    }

    protected boolean isRowEditable() {
        return false;
    }

    protected void initRenderers() {
        super.initRenderers();
        registerEditors();
        // The renderer is registered by class and context, so it applies to every String cell that
        // uses localizedFileContext.
        ModeCellRenderer renderer = new ModeCellRenderer(getInstallation());
        CellRendererManager.registerRenderer(String.class, renderer, LocalizedFileTable.localizedFileContext);
    }

    public void registerEditors() {
        LocalizedFileEditorFactory factory = new LocalizedFileEditorFactory(this);
        CellEditorManager.registerEditor(String.class, factory, LocalizedFileTable.localizedFileContext);
    }

    protected void initListeners() {
        super.initListeners();
        getTable().getColumnModel().getSelectionModel().addListSelectionListener(new ColumnSelectionGuard(this));
    }

    public void loadValues(Map languageToFile) {
        // All project languages, including the principal one, which is filtered out below.
        List languageSettings = getInstallation().getProjectConfig().getApplicationsSection().getLanguageConfig().getAllLanguages();
        List rows = new ArrayList();
        String principalLanguage = dialog.getPrincipalLanguage();
        // the principal language is edited separately above the table
        for (Iterator iterator = languageSettings.iterator(); iterator.hasNext(); ) {
            LanguageSettings settings = (LanguageSettings) iterator.next();
            // For project languages en (principal), de and fr, the table gets rows for de and fr
            // only.
            if (!settings.getLanguage().equals(principalLanguage)) {
                // A language with no entry in the map gets a row with a null file.
                rows.add(new LocalizedFileRow(settings, (ExternalFile) languageToFile.get(settings.getLanguage()), this));
            }
        }
        setRows(rows);
    }

    public Map getValues() {
        // Commits any cell edit in progress so the value being typed is included.
        stopEditing();
        List rows = getRows();
        // The row count is only a capacity hint.
        Map queries = new HashMap(rows.size());
        for (Iterator iterator = rows.iterator(); iterator.hasNext(); ) {
            LocalizedFileRow row = (LocalizedFileRow) iterator.next();
            ExternalFile externalFile = row.getExternalFile();
            // Rows without a file are left out, so rows de with a.txt and fr with none give {de:
            // a.txt}.
            if (externalFile != null) {
                queries.put(row.getLanguage().getLanguage(), externalFile);
            }
        }
        return queries;
    }

    private MainFrame getInstallation() {
        return dialog.getMainFrame();
    }
}
