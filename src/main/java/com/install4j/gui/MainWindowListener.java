/*
 * Handles the main frame's window events. Opening the window and every activation reload a pending
 * project; each activation also refreshes the installer view's screens-and-actions panel; closing
 * the window runs the frame's exitApp.
 */
package com.install4j.gui;

import com.install4j.gui.views.InstallerStepView;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainWindowListener extends WindowAdapter {
    final MainFrame frame;

    MainWindowListener(MainFrame frame) {
        this.frame = frame;
    }

    public void windowActivated(WindowEvent evt) {
        frame.reloadPendingProject();
        ((InstallerStepView)frame.workspace.findView(InstallerStepView.class)).getScreensAndActionsPanel().refresh();
	}

    public void windowOpened(WindowEvent evt) {
        frame.reloadPendingProject();
    }

    public void windowClosing(WindowEvent evt) {
        frame.exitApp();
    }
}
