/*
 * Event-thread task that shows a fixed connection-error message over the wizard. DownloadTask
 * queues it when a download fails with an exception, ahead of the failure task that calls the
 * wizard's goBack.
 */
package com.install4j.gui.jredownload;

import com.install4j.LookAndFeelSetup;

import javax.swing.JOptionPane;

class ShowDownloadErrorDialogTask implements Runnable {
        final DownloadTask task;

        ShowDownloadErrorDialogTask(DownloadTask task) {
            this.task = task;
        }

        public void run() {
            LookAndFeelSetup.showMessage(task.wizard, "There was an error while downloading.\n" +
                    "Please check your connection settings and whether your firewall blocks this application.", JOptionPane.ERROR_MESSAGE);
        }
    }
