/*
 * Lets the user pick entries from a list in a dialog whose title, size, label and icon are fixed
 * at construction. createComponents builds the model, the list and, when three buttons are wanted,
 * the Select All button. createContent, createButtonPanel and addListeners then read those fields,
 * so they need createComponents to have run first. The OK button is enabled only while something
 * is selected, and this is re-checked on every selection change and each time the dialog is shown.
 */
package com.welneria.framework.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog that lets the user pick one or, if isMultiSelect, several entries of a list. A double
 * click on an entry accepts it. Multi-selection dialogs get a third button, "Select All".
 */
public class ListSelectionDialog extends BaseDialog {
    private final Icon icon;
    private final String title;
    private final String label;
    private final int width;
    private final int height;

    private DefaultListModel listModel;
    private JList list;
    private JButton selectAllButton;

    /**
     * The fields are assigned before initDialog runs, so any of the overrides below that
     * initDialog reaches already see them.
     */
    public ListSelectionDialog(BaseFrame owner, Icon icon, String title, String label, int width, int height) {
        super(owner);
        this.icon = icon;
        this.title = title;
        this.label = label;
        this.width = width;
        this.height = height;
        initDialog();
    }

    @Override
    protected String getDialogTitle() {
        return title;
    }

    @Override
    protected int getPreferredWidth() {
        return width;
    }

    @Override
    protected int getPreferredHeight() {
        return height;
    }

    /**
     * Subclasses return false for single selection, which also drops the Select All button through
     * getButtonCount.
     */
    protected boolean isMultiSelect() {
        return true;
    }

    /**
     * 2 for OK and Cancel, 3 to add "Select All".
     */
    protected int getButtonCount() {
        return isMultiSelect() ? 3 : 2;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        listModel = new DefaultListModel();
        list = new JList(listModel);
        configureList();
        // With two buttons selectAllButton stays null, and every later use checks for that.
        if (getButtonCount() > 2) {
            selectAllButton = new JButton("Select All");
        }
    }

    /**
     * Sets the selection mode; subclasses install their renderers after calling super.
     */
    protected void configureList() {
        // Single selection keeps getSelectedValue and getSelectedItems in step, with at most one
        // entry.
        list.setSelectionMode(isMultiSelect() ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
    }

    @Override
    protected JComponent createContent() {
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        if (label != null || icon != null) {
            panel.add(new JLabel(label, icon, JLabel.LEADING), BorderLayout.NORTH);
        }
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        return panel;
    }

    @Override
    protected JPanel createButtonPanel() {
        JPanel buttonPanel = super.createButtonPanel();
        if (selectAllButton != null) {
            // Index 0 puts Select All before the buttons that super has already added.
            buttonPanel.add(selectAllButton, 0);
        }
        return buttonPanel;
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        if (selectAllButton != null) {
            selectAllButton.addActionListener(this);
        }
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateOkButton();
            }
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The click count and the non-empty selection both have to hold, so a double click
                // on an empty list does not accept.
                if (e.getClickCount() == 2 && list.locationToIndex(e.getPoint()) >= 0 && !list.isSelectionEmpty()) {
                    okPressed();
                }
            }
        });
        // Sets the initial state: with nothing selected yet, OK starts disabled.
        updateOkButton();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (selectAllButton != null && e.getSource() == selectAllButton) {
            // Without this check an empty model would give the interval 0 to -1; with 4 entries
            // the interval is 0 to 3.
            if (listModel.getSize() > 0) {
                list.setSelectionInterval(0, listModel.getSize() - 1);
            }
        } else {
            // Events from any other source, such as OK or Cancel, go to the base dialog.
            super.actionPerformed(e);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // The previous choice is dropped on each showing. The explicit update covers a
            // selection that was already empty, where clearing changes nothing and so no selection
            // event would fire.
            list.clearSelection();
            updateOkButton();
        }
        super.setVisible(visible);
    }

    private void updateOkButton() {
        getOkButton().setEnabled(!list.isSelectionEmpty());
    }

    public JList getList() {
        return list;
    }

    public DefaultListModel getListModel() {
        return listModel;
    }

    /**
     * Replaces the entries of the list.
     */
    public void setItems(Collection items) {
        // items must not be null, and the new entries keep the collection's iteration order.
        listModel.removeAllElements();
        for (Object item : items) {
            listModel.addElement(item);
        }
    }

    /**
     * The selected entry, or null if none is selected.
     */
    public Object getSelectedValue() {
        return list.getSelectedValue();
    }

    /**
     * The list is empty when nothing is selected.
     */
    public List getSelectedItems() {
        return list.getSelectedValuesList();
    }
}
