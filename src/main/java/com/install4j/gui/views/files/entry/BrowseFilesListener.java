/*
 * Forwards the "Browse for file" popup item's action to SelectFilesChooser.addEntry, which sets
 * the dialog parent before the inherited file browse.
 */
package com.install4j.gui.views.files.entry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseFilesListener implements ActionListener {
    final SelectFilesChooser chooser;

    BrowseFilesListener(SelectFilesChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        chooser.addEntry();
    }
}
