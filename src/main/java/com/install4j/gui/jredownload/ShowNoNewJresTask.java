/*
 * Event-thread task that tells the user the server offers no JREs beyond those already installed,
 * and then cancels the wizard.
 */
package com.install4j.gui.jredownload;

import com.install4j.LookAndFeelSetup;

import javax.swing.JOptionPane;

class ShowNoNewJresTask implements Runnable {
        final JreListFetcher fetcher;

        ShowNoNewJresTask(JreListFetcher fetcher) {
            this.fetcher = fetcher;
        }

        public void run() {
            LookAndFeelSetup.showMessage(fetcher.wizard, "No new JREs have been found on the server.\n" +
                    "All available JREs are installed on your system.", JOptionPane.INFORMATION_MESSAGE);

            // A stopped fetcher means the wizard's cancel has already run, so it is not called
            // again.
            if (fetcher.stopped)
                return;

            fetcher.wizard.cancel();
        }
    }
