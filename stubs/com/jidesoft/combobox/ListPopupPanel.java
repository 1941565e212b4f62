// Part of the stand-in for JIDE Grids' combo boxes (commercial, not served by any registry): a drop-down list of items; a
// click or Enter chooses one.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

class ListPopupPanel extends PopupPanel {
    private final JList list;

    ListPopupPanel(Object[] items, ListCellRenderer renderer) {
        super.setLayout(new BorderLayout());
        list = new JList(items);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setVisibleRowCount(Math.min(10, Math.max(1, items.length)));
        if (renderer != null) {
            list.setCellRenderer(renderer);
        }
        list.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                int index = list.locationToIndex(e.getPoint());
                if (index >= 0) {
                    choose(list.getModel().getElementAt(index));
                }
            }
        });
        list.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "choose");
        list.getActionMap().put("choose", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (list.getSelectedIndex() >= 0) {
                    choose(list.getSelectedValue());
                }
            }
        });
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    public void setSelectedObject(Object selectedObject) {
        super.setSelectedObject(selectedObject);
        list.setSelectedValue(selectedObject, true);
    }

    private void choose(Object item) {
        super.setSelectedObject(item);
        fireItemChosen();
    }
}
