/*
 * Copies the name in column 0 of the selected property row to the system clipboard, quoted and
 * followed by the word "property".
 */
package com.install4j.gui.views.installer.dialogs;

import com.jidesoft.grid.PropertyTable;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyPropertyNameAction implements ActionListener {
    final CustomPropertyPane owner;

    CopyPropertyNameAction(CustomPropertyPane owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        PropertyTable propertyTable = owner.getPropertyTable();
        int selectedRow = propertyTable.getSelectedRow();
        // A row of -1 means nothing is selected, and then nothing is copied. Example: a name of
        // Title becomes "Title" property on the clipboard.
        if (selectedRow > -1) {
            StringBuilder sb = new StringBuilder();
            sb.append("\"");
            sb.append(propertyTable.getModel().getValueAt(selectedRow, 0));
            sb.append("\" property");
            StringSelection stringSelection = new StringSelection(sb.toString());
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, stringSelection);
        }
    }
}
