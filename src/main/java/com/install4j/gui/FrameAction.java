/*
 * A named action with an icon, bound to the main frame, that chooses its effect by checking
 * whether it is the very instance stored in the frame's closeProjectCommand or exitCommand.
 */
package com.install4j.gui;

import com.install4j.Install4JApplication;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class FrameAction extends AbstractAction {

    final MainFrame frame;

    public FrameAction(MainFrame frame, String name, Icon icon) {
        super(name, icon);
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        // This is an identity comparison, so an instance stored in neither field does nothing when
        // fired.
        if (this == frame.closeProjectCommand)
            frame.exitApp();
        else if (this == frame.exitCommand)
            Install4JApplication.getInstance().closeWindows();
    }
}
