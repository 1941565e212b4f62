package com.install4j.gui.preferences;

import com.welneria.framework.gui.WindowSizeStore;
import com.install4j.LookAndFeelSetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Clears the stored window sizes at once, independent of whether the dialog is later confirmed or
 * cancelled.
 */
class ClearCacheListener implements ActionListener {
    final AppearancePage page;

    ClearCacheListener(AppearancePage page) {
        this.page = page;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        WindowSizeStore.clear();
        LookAndFeelSetup.showMessage(page, "The cache of the remebered window sizes has been cleared.", JOptionPane.INFORMATION_MESSAGE);
    }
}
