/*
 * Event-thread task that applies one percentage from the downloader to the current-bundle bar and
 * derives the overall bar from the DownloadTask's byte counts.
 */
package com.install4j.gui.jredownload;

class UpdateProgressTask implements Runnable {
        final int percentCompleted;
        final DownloadProgressListener listener;

        UpdateProgressTask(DownloadProgressListener listener, int percentCompleted) {
            this.listener = listener;
            this.percentCompleted = percentCompleted;
        }

        public void run() {
            listener.task.downloadPage.setProgress(percentCompleted);
            // overall percentage: bytes of finished bundles plus the completed part of the current one
            listener.task.downloadPage.setTotalProgress((int) (
                    (0.01f*percentCompleted*listener.task.currentSize+listener.task.completedSize)/listener.task.totalSize*100
            ));
        }
    }
