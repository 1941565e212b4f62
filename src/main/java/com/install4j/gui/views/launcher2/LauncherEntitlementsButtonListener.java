/*
 * Forwards every action event from the entitlements browse button to the owning step's
 * browseEntitlements, without using the event's details.
 */
package com.install4j.gui.views.launcher2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LauncherEntitlementsButtonListener implements ActionListener {
    final LauncherEntitlementsStep owner;

    LauncherEntitlementsButtonListener(LauncherEntitlementsStep step) {
        owner = step;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.browseEntitlements();
    }
}
