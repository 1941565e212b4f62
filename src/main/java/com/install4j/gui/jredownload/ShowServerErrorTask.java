/*
 * Event-thread task that reports a failure to reach the server or read its list, then calls the
 * wizard's goBack.
 */
package com.install4j.gui.jredownload;

import com.install4j.LookAndFeelSetup;

import javax.swing.JOptionPane;

class ShowServerErrorTask implements Runnable {
        final JreListFetcher fetcher;

        ShowServerErrorTask(JreListFetcher fetcher) {
            this.fetcher = fetcher;
        }

        public void run() {
            LookAndFeelSetup.showMessage(fetcher.wizard, "There was an error in contacting the server.\n" +
                    "Please check your connection settings and whether your firewall blocks this application.", JOptionPane.ERROR_MESSAGE);
            fetcher.wizard.goBack();
        }
    }
