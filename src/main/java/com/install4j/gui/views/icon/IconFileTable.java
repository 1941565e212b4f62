/*
 * Edits the list of cross-platform image files for an icon as a table of IconFileRow entries
 * picked through a PNG chooser. Rows are kept sorted by image width: setFiles sorts after loading,
 * and IconFileRow calls sortRows after an edit. Changes reach the owning panel through onChanged,
 * which refreshes it.
 */
package com.install4j.gui.views.icon;

import com.welneria.framework.util.Refreshable;
import com.welneria.framework.gui.table.editable.ColumnType;
import com.welneria.framework.gui.table.editing.RowEditingTable;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.files.AbstractFileListEditor;
import com.install4j.gui.views.files.FileEntry;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.Row;

import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.swing.JScrollPane;

public class IconFileTable extends AbstractFileListEditor {

    /**
     * Shared editor context that IconFileColumn.FILE references, so the file column edits with
     * this table's editor.
     */
    public static EditorContext EDITOR_CONTEXT = new EditorContext("iconMultipleFiles");

    /**
     * Number of rows the preferred height always makes room for, even when the table holds fewer
     * rows.
     */
    private static final int MIN_VISIBLE_ROWS = 3;

    private MainFrame project;
    private Refreshable panel;

    public IconFileTable(MainFrame project, IconPanel panel) {
        super(project, new PngFileChooser(panel, project));
        this.project = project;
        this.panel = panel;
    }

    /**
     * Rows made here carry no config of their own, so they resolve paths through this table's
     * project.
     */
    protected IconFileRow createRow(String path) {
        return new IconFileRow(path, this);
    }

    @Override
    protected boolean allowsMultiple() {
        return false;
    }

    @Override
    public ColumnType[] getColumns() {
        return IconFileColumn.values();
    }

    public MainFrame getProject() {
        return project;
    }

    @Override
    public void onChanged() {
        panel.refresh();
    }

    @Override
    protected boolean isReorderable() {
        return false;
    }

    @Override
    public Dimension getPreferredSize() {
        // The preferred height is the header height plus three row heights plus the scroll pane's
        // top and bottom border insets. For example, a 20 pixel header, 18 pixel rows and 1 pixel
        // borders give 20 + 54 + 2 = 76. The width stays the header's preferred width.
        RowEditingTable table = getTable();
        Dimension preferredSize = table.getTableHeader().getPreferredSize();
        preferredSize.height += table.getRowHeight() * MIN_VISIBLE_ROWS;
        JScrollPane scrollPane = getScrollPane();
        Insets borderInsets = scrollPane.getBorder().getBorderInsets(scrollPane);
        preferredSize.height += borderInsets.top + borderInsets.bottom;
        return preferredSize;
    }

    @Override
    public String getItemName(boolean plural) {
        return plural ? "image files" : "image file";
    }

    @Override
    public void setFiles(File[] files) {
        super.setFiles(files);
        // Sorting after the base class has loaded the rows puts them in width order from the
        // start.
        sortRows();
    }

    // Sorts the rows by image width, returns whether the order changed
    public boolean sortRows() {
        // Collections.sort uses the rows' compareTo, so rows are ordered by image width; being
        // stable, it keeps rows of equal width in their current order. When the sorted list equals
        // getRows() nothing changes and false is returned, which tells IconFileRow.setValue to
        // refresh only the size cell.
        List rowList = getRows();
        Collections.sort(rowList);
        if (rowList.equals(getRows())) {
            return false;
        }
        RowEditingTable table = getTable();
        // The selected row is captured before setRows replaces the rows, then reselected by
        // identity and scrolled into view.
        Row selectedRow = getTableModel().getRowAt(table.getSelectedRow());
        setRows(rowList);
        if (selectedRow != null) {
            table.setSelectedRow(selectedRow);
            table.scrollRowToVisible(table.getSelectedRow());
        }
        return true;
    }

    @Override
    protected EditorContext getEditorContext() {
        return EDITOR_CONTEXT;
    }

    @Override
    protected FileEntry createEntry(String entry) {
        return createRow(entry);
    }
}
