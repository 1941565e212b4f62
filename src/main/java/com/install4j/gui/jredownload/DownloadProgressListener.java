/*
 * Passes the downloader's progress callbacks on to the download page. Only percentage updates have
 * an effect: each one goes to the Swing event thread as an UpdateProgressTask, which also reads
 * the size counters of the owning DownloadTask. The status, detail, secondary-progress and failure
 * callbacks do nothing, and the ask methods return fixed values without prompting the user.
 */
package com.install4j.gui.jredownload;

import com.install4j.api.context.ProgressInterface;
import com.install4j.api.context.UserCanceledException;

import java.io.File;

import javax.swing.SwingUtilities;

class DownloadProgressListener implements ProgressInterface {
        final DownloadTask task;

        DownloadProgressListener(DownloadTask task) {
            this.task = task;
        }

        public void setStatusMessage(String newStatus) {
        }

        public void setDetailMessage(String newStatus) {
        }

        public void setPercentCompleted(int percentCompleted) {
            // This is called on the download thread, so the page update is deferred to the event
            // thread instead of being made here.
            SwingUtilities.invokeLater(new UpdateProgressTask(this, percentCompleted));
        }

        /**
         * Returns 0 whatever updates were received, because the last percentage is not stored.
         */
        public int getPercentCompleted() {
            return 0;
        }

        public void setSecondaryPercentCompleted(int secondaryPercentCompleted) {
        }

        public void setIndeterminateProgress(boolean indeterminate) {
        }

        public void showFailure(String text) {
        }

        public int askOverwrite(File targetFile) throws UserCanceledException {
            return 0;
        }

        public int askRetry(File targetFile) throws UserCanceledException {
            return 0;
        }

        public boolean askContinue(File targetFile) throws UserCanceledException {
            return false;
        }
    }
