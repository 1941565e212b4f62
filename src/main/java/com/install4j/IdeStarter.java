/*
 * Runnable posted to the Swing event thread that opens the configured project in the IDE. Any
 * failure is printed, shown in an error dialog with its stack trace, and ends the process with
 * status 1.
 */
package com.install4j;

import com.welneria.framework.gui.ErrorDialog;
import com.welneria.framework.util.HtmlUtils;

import java.awt.Window;

class IdeStarter implements Runnable {
    final Install4JApplication application;

    IdeStarter(Install4JApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        try {
            // The project is opened through the stored application, while the file name is read
            // from the singleton.
            this.application.openProject(Install4JApplication.getInstance().getConfigFile());
        } catch (Exception exc) {
            exc.printStackTrace();
            ErrorDialog dialog = ErrorDialog.create((Window) null);
            dialog.setDetails(HtmlUtils.getStackTrace(exc));
            dialog.setMessage("An error occurred while starting the " + Install4JApplication.APPLICATION_NAME + " IDE:");
            dialog.setVisible(true);
            System.exit(1);
        }
    }
}
