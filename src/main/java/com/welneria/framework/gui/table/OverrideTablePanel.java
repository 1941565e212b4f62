/*
 * Builds, on the first initTable call, a single-selection JTable over the model from createModel,
 * with a right-aligned Reset All button below it. The key column's renderer asks the model for
 * each row's default or overridden icon. Reset first ends any running edit, then asks
 * confirmReset, then clears all overrides in the model. Until initTable has run, getTable and
 * getTableModel return null.
 */
package com.welneria.framework.gui.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Panel with an OverrideTableModel table and a button that resets all overridden values.
 * Subclasses call initTable() at the end of their constructor.
 */
public abstract class OverrideTablePanel extends JPanel {
    private OverrideTableModel tableModel;
    private JTable table;

    protected OverrideTablePanel() {
        super(new BorderLayout(0, 5));
    }

    /**
     * Creates the table model; createModel() uses it by default.
     */
    protected abstract OverrideTableModel createTableModel();

    protected OverrideTableModel createModel() {
        return createTableModel();
    }

    /**
     * Asks whether all values should be reset.
     */
    protected boolean confirmReset() {
        return true;
    }

    protected void initTable() {
        // The guard makes repeated calls harmless; without it a second call would add another
        // table and button to the panel.
        if (table != null) {
            return;
        }
        tableModel = createModel();
        table = new JTable(tableModel);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Ends the edit when the table loses focus, so a typed value reaches the model without
        // pressing Enter.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        table.getTableHeader().setReorderingAllowed(false);
        table.getColumnModel().getColumn(OverrideTableModel.KEY_COLUMN).setCellRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // View rows are mapped to model rows so the icons stay correct if a row sorter is
                // installed.
                label.setIcon(tableModel.getIcon(table.convertRowIndexToModel(row)));
                return label;
            }
        });
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.getViewport().setBackground(table.getBackground());
        add(scrollPane, BorderLayout.CENTER);

        JButton resetButton = new JButton("Reset All");
        resetButton.addActionListener(e -> {
            // Ending the edit first keeps an open editor from writing its value back after the
            // overrides are cleared.
            stopEditing();
            if (confirmReset()) {
                tableModel.reset();
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttonPanel.add(resetButton);
        add(buttonPanel, BorderLayout.SOUTH);
    }

    public OverrideTableModel getTableModel() {
        return tableModel;
    }

    public JTable getTable() {
        return table;
    }

    /**
     * Commits a running cell edit, or cancels it if the value is rejected.
     */
    public void stopEditing() {
        // A rejected value makes stopCellEditing return false; cancelling then discards it so the
        // table leaves edit mode.
        if (table != null && table.isEditing() && !table.getCellEditor().stopCellEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (table != null) {
            table.setEnabled(enabled);
        }
    }
}
