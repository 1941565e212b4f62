/*
 * Queued on the Swing event thread when the download thread ends without a failed bundle, and
 * moves the wizard forward.
 */
package com.install4j.gui.jredownload;

class DownloadCompletedTask implements Runnable {
        final DownloadTask task;

        DownloadCompletedTask(DownloadTask task) {
            this.task = task;
        }

        public void run() {
            task.wizard.goNext();
        }
    }
