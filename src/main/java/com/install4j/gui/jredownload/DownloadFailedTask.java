/*
 * Queued on the Swing event thread when a bundle download fails or is cancelled, and calls the
 * wizard's goBack.
 */
package com.install4j.gui.jredownload;

class DownloadFailedTask implements Runnable {
        final DownloadTask task;

        DownloadFailedTask(DownloadTask task) {
            this.task = task;
        }

        public void run() {
            task.wizard.goBack();
        }
    }
