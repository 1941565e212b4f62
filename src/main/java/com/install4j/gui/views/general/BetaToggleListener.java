/*
 * Copies the beta check box's selection straight into the view's config entry on every click,
 * without waiting for the view's checkContent.
 */
package com.install4j.gui.views.general;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BetaToggleListener implements ActionListener {
    final JavaVersionView view;

    BetaToggleListener(JavaVersionView view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        view.getConfigEntry().setAllowBetaVM(view.betaCheckBox.isSelected());
    }
}
