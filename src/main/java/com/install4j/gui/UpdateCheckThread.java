/*
 * A background thread that fetches an update descriptor in GUI mode and, when the descriptor lists
 * a possible update entry, launches an application instance by a fixed id.
 */
package com.install4j.gui;

import com.install4j.Install4JApplication;
import com.install4j.api.context.UserCanceledException;
import com.install4j.api.update.ApplicationDisplayMode;
import com.install4j.api.update.UpdateChecker;
import com.install4j.api.update.UpdateDescriptor;

import java.io.IOException;

class UpdateCheckThread extends Thread {

    final MainFrame frame;

    UpdateCheckThread(MainFrame frame, String name) {
        super(name);
        this.frame = frame;
    }

    public void run() {
        try {
            UpdateDescriptor upd = UpdateChecker.getUpdateDescriptor("http://download.vendor.example/install4j/updates5.xml", ApplicationDisplayMode.GUI);
            if (upd.getPossibleUpdateEntry() != null) {
                Install4JApplication.getInstance().launchInstance("5125", (String[])null);
            }
        } catch (UserCanceledException e) {
            // ignore
        } catch (IOException e) {
            // A user cancel is dropped quietly, and an I/O failure is only printed to stderr, so
            // the thread ends without reporting anything to the frame.
            System.err.println("Could not check update");
            e.printStackTrace();
        }
    }
}
