package com.install4j.gui.download.wizard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens the bundle dialog of the page it was created for.
 */
class NoBundleAction extends AbstractAction {
    final JreSelectionPage page;

    NoBundleAction(JreSelectionPage page) {
        this.page = page;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        page.showBundleDialog();
    }
}
