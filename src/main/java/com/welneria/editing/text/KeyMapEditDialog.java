/*
 * Shows the key map of a ShortcutSchemaProvider as a two-column table, with fixed action names and
 * editable shortcut text, and on OK parses every row back into key strokes. Rows are filled in the
 * provider's action-name order. Each KeyStroke is written in its toString form and joined with ";
 * ", a form the parser reads back. Nothing is saved unless every row parses; the whole map then
 * goes to saveShortcuts, and the dialog closes only if that succeeds.
 */
package com.welneria.editing.text;

import com.welneria.common.editor.ShortcutSchemaProvider;
import com.welneria.framework.gui.BaseDialog;
import com.jidesoft.shortcut.ShortcutSchema;

import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;

/**
 * Edits the shortcuts of the editor actions: one row per action, its key strokes separated by
 * ";" in the form "ctrl shift pressed I". OK writes them to the key map file.
 */
class KeyMapEditDialog extends BaseDialog {
    private final ShortcutSchemaProvider schemaProvider;
    private final String helpId;
    private DefaultTableModel tableModel;
    private JTable table;

    KeyMapEditDialog(ShortcutSchemaProvider schemaProvider, String helpId) {
        this.schemaProvider = schemaProvider;
        this.helpId = helpId;
        setTitle("Editor Key Map");
        initDialog();
    }

    @Override
    protected JComponent createContent() {
        tableModel = new DefaultTableModel(new Object[] {"Action", "Shortcuts"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Only the shortcut column can be edited; the action names are the keys saved on
                // OK.
                return column == 1;
            }
        };
        table = new JTable(tableModel);
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(500, 300));
        return scrollPane;
    }

    @Override
    protected void loadValues() {
        ShortcutSchema schema = schemaProvider.getShortcutSchema();
        for (Iterator iterator = schemaProvider.getActionNames().iterator(); iterator.hasNext();) {
            String name = (String)iterator.next();
            StringBuilder keys = new StringBuilder();
            for (KeyStroke keyStroke : schema.getShortcuts(name)) {
                if (keys.length() > 0) {
                    keys.append("; ");
                }
                keys.append(keyStroke);
            }
            tableModel.addRow(new Object[] {name, keys.toString()});
        }
    }

    @Override
    protected void okPressed() {
        // Commits a cell still being typed in; otherwise its latest text would be missing from
        // what is saved.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        Map shortcuts = new LinkedHashMap();
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            List keyStrokes = new ArrayList();
            String text = String.valueOf(tableModel.getValueAt(row, 1));
            // Blank parts are skipped, so "ctrl pressed C; ; shift pressed DELETE" gives two key
            // strokes, and an empty cell gives that action an empty list.
            for (String part : text.split(";")) {
                if (part.trim().length() == 0) {
                    continue;
                }
                KeyStroke keyStroke = KeyStroke.getKeyStroke(part.trim());
                // An unparsable part stops the whole save: the row is selected and the dialog
                // stays open.
                if (keyStroke == null) {
                    JOptionPane.showMessageDialog(this, "\"" + part.trim() + "\" is not a valid key stroke, e.g. \"ctrl shift pressed I\".", getTitle(), JOptionPane.ERROR_MESSAGE);
                    table.getSelectionModel().setSelectionInterval(row, row);
                    return;
                }
                keyStrokes.add(keyStroke);
            }
            // Keyed by action name, kept in row order by the LinkedHashMap.
            shortcuts.put(tableModel.getValueAt(row, 0), keyStrokes);
        }
        try {
            schemaProvider.saveShortcuts(shortcuts);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, "The key map could not be saved: " + e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
            // A failed write keeps the dialog open with the edits intact.
            return;
        }
        super.okPressed();
    }

    @Override
    protected String getHelpId() {
        return helpId;
    }
}
