/*
 * Event-thread task that sets both the current-bundle progress and the overall progress of the
 * download page back to 0.
 */
package com.install4j.gui.jredownload;

  class ResetProgressTask implements Runnable {
        final DownloadTask task;

        ResetProgressTask(DownloadTask task) {
            this.task = task;
        }

        public void run() {
            task.downloadPage.setProgress(0);
            task.downloadPage.setTotalProgress(0);
        }
    }
