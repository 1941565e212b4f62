/*
 * Event-thread task that shows which bundle is being fetched, its position in the selection, and
 * its size in megabytes.
 */
package com.install4j.gui.jredownload;

class ShowDownloadingStatusTask implements Runnable {
        final JreBundle bundle;
        final int index;
        final int total;
        final DownloadTask task;

        ShowDownloadingStatusTask(DownloadTask task, JreBundle bundle, int index, int total) {
            this.task = task;
            this.bundle = bundle;
            this.index = index;
            this.total = total;
        }

        public void run() {
            // The size in MB is rounded to one decimal: 1572864 bytes gives round(15.0)/10 = 1.5.
            String sizeStr=String.valueOf((1f*Math.round((10f*bundle.getSize())/(1024f*1024)))/10);
            if (sizeStr.indexOf('.')<0)
                sizeStr+=".0";
            task.downloadPage.setStatusText("Downloading JRE "+index+" of "+total);
            task.downloadPage.setHeaderText(bundle.getDisplayName()+" ("+ sizeStr +" MB)");
            task.downloadPage.setProgress(-1);
        }
    }
