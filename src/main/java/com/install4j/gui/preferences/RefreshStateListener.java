package com.install4j.gui.preferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Keeps the Clear Cache button in step with the checkbox while editing, before anything is saved.
 */
class RefreshStateListener implements ActionListener {
    final AppearancePage page;

    RefreshStateListener(AppearancePage page) {
        this.page = page;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        page.updateClearCacheState();
    }
}
