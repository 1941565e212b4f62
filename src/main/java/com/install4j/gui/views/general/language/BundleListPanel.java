/*
 * Edits the project's additional languages as a table with one BundleRow per LanguageSettings.
 * reload builds rows from the language configuration, and syncEntries writes them back in table
 * order. addNewRow offers only the catalog languages that are not yet present, then inserts each
 * pick at its alphabetical position. Row edits and additions call onChanged, which refreshes the
 * owning languages view.
 */
package com.install4j.gui.views.general.language;

import com.app.splash.ResourceId;
import com.torsara.config.LanguageConfig;
import com.torsara.config.LanguageSettings;
import com.welneria.framework.gui.CellValueEditor;
import com.welneria.framework.gui.EditValidator;
import com.welneria.framework.gui.table.editable.ColumnType;
import com.welneria.framework.gui.table.rows.RowTablePanel;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.ModeCellRenderer;
import com.install4j.gui.views.general.LanguagesView;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.EditorContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class BundleListPanel extends RowTablePanel implements EditValidator {

  /**
   * Shared by every instance. initRenderers registers the String editor and renderer against this
   * context, and BundleColumn attaches it to the file column.
   */
  public static EditorContext EDITOR_CONTEXT = new EditorContext("i18nFile");

  LanguagesView owner;
  private LanguageSelectionDialog languageDialog;
  ResourceBundleFileChooser fileChooser;

  public BundleListPanel(LanguagesView stepView) {
    super(null);
    this.owner = stepView;
    initialize();
  }

  @Override
  public ColumnType[] getColumns() {
    return BundleColumn.values();
  }

  @Override
  public boolean validateEdit(CellValueEditor cell, String value, Object row) {
    // Accepts every value, so any text may be stored as a localization file path.
    return true;
  }

  public boolean isEmpty() {
    return getTableModel().getRowCount() == 0;
  }

  @Override
  public void onChanged() {
    owner.refresh();
  }

  @Override
  public String getItemName(boolean plural) {
    return plural ? "languages" : "language";
  }

  @Override
  protected boolean isAddEnabled() {
    return true;
  }

  @Override
  protected boolean isReorderable() {
    return false;
  }

  @Override
  protected void initRenderers() {
    super.initRenderers();
    // Must be created before an editor is requested, because BundleCellEditorFactory reads this
    // field each time it builds an editor.
    fileChooser = new ResourceBundleFileChooser(getFrame());
    CellEditorManager.registerEditor(String.class, new BundleCellEditorFactory(this), EDITOR_CONTEXT);
    CellRendererManager.registerRenderer(String.class, new ModeCellRenderer(getFrame()), EDITOR_CONTEXT);
  }

  @Override
  protected void initListeners() {
    super.initListeners();
    // Watches column selection so ColumnSelectionListener can pin the selection to the file
    // column.
    getTable().getColumnModel().getSelectionModel().addListSelectionListener(new ColumnSelectionListener(this));
  }

  @Override
  public void addNewRow() {
    // Created lazily on the first add and then reused; loadAvailable refreshes its list on every
    // call.
    if (languageDialog == null) {
      languageDialog = new LanguageSelectionDialog(getFrame());
    }
    // Gathers the resolved settings of the existing rows. loadAvailable hides a catalog language
    // when it is equal to one of these.
    List assigned = new ArrayList(getTable().getRowCount());
    for (Iterator it = getRows().iterator(); it.hasNext();) {
      BundleRow row = (BundleRow) it.next();
      assigned.add(row.getEntry().resolveSettings());
    }
    languageDialog.loadAvailable(assigned);
    languageDialog.setVisible(true);
    // A cancelled dialog adds nothing and leaves the configuration untouched.
    if (!languageDialog.isCanceled()) {
      for (Iterator it = languageDialog.getSelectedItems().iterator(); it.hasNext();) {
        ResourceId resourceId = (ResourceId) it.next();
        LanguageSettings newEntry = new LanguageSettings(getFrame().getProjectConfig(), resourceId.getId());
        addRow(new BundleRow(newEntry, this), getInsertionIndex(newEntry));
        onChanged();

        // The configuration list is rewritten after each added row, so it matches the table even
        // part way through the loop.
        syncEntries();
      }
    }
  }

  @Override
  protected void onShown() {
    super.onShown();
    // Pushes the current rows into the configuration whenever the panel is shown.
    syncEntries();
  }

  private boolean containsLanguage(ResourceId resourceId) {
    String language = resourceId.getId();
    for (Iterator it = getRows().iterator(); it.hasNext();) {
      BundleRow row = (BundleRow) it.next();
      if (row.getEntry().getLanguage().equals(language)) {
        return true;
      }
    }
    return false;
  }

  // Keeps the rows sorted by the languages' display names.
  private int getInsertionIndex(LanguageSettings newEntry) {
    // Returns the index of the first row whose display name sorts after the new one, using
    // case-sensitive String order. With rows "English" and "German", a new "French" first passes
    // "English" and then stops at "German" at index 1, so it is inserted at 1. When no row sorts
    // after it, the row is appended at rows.size().
    List rows = getRows();
    for (ListIterator it = rows.listIterator(); it.hasNext();) {
      BundleRow row = (BundleRow) it.next();
      if (row.getEntry().resolveSettings().getDisplayName().compareTo(newEntry.resolveSettings().getDisplayName()) > 0) {
        return it.previousIndex();
      }
    }
    return rows.size();
  }

  public void reload(boolean dataModelChanged) {
    List entries = getBundleModel().getAdditionalLanguages();
    List rows = new ArrayList();
    for (Iterator it = entries.iterator(); it.hasNext();) {
      LanguageSettings settings = (LanguageSettings) it.next();
      rows.add(new BundleRow(settings, this));
    }
    setRows(rows);
    // When the data model has not changed, updateUI forces the table to redraw with the new rows.
    if (!dataModelChanged) {
      getTable().updateUI();
    }
  }

  public void syncEntries() {
    // Ends any active cell edit before the rows are read.
    stopEditing();
    List rows = getRows();
    List entries = getBundleModel().getAdditionalLanguages();
    // Clears the returned list in place and refills it in row order. Entries with no row are
    // dropped, and the order follows the table.
    entries.clear();
    for (Iterator it = rows.iterator(); it.hasNext();) {
      BundleRow row = (BundleRow) it.next();
      entries.add(row.getEntry());
    }
  }

  private LanguageConfig getBundleModel() {
    return getFrame().getProjectConfig().getApplicationsSection().getLanguageConfig();
  }

  final MainFrame getFrame() {
    // The main frame is reached through the owning languages view.
    return owner.getOwner();
  }
}
