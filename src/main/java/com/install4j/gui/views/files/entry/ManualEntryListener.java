/*
 * Forwards the "Manual entry" popup item's action to SelectFilesChooser.addNewItem, which asks for
 * a path in a text dialog.
 */
package com.install4j.gui.views.files.entry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ManualEntryListener implements ActionListener {
    final SelectFilesChooser chooser;

    ManualEntryListener(SelectFilesChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        chooser.addNewItem();
    }
}
