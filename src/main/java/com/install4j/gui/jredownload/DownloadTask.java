/*
 * Background thread that downloads the bundles chosen on the selection page, one after another,
 * into the local JRE folders. It keeps byte counts that the progress tasks read to draw the
 * per-file and overall bars. Every UI change goes through SwingUtilities.invokeLater: first a
 * reset, then a status line for each bundle, then either a completion task or, at the first failed
 * or cancelled bundle, a failure task that ends the run. cancel() can be called from another
 * thread and stops the downloader of the bundle in progress.
 */
package com.install4j.gui.jredownload;

import com.install4j.Install4JApplication;
import com.install4j.api.context.UserCanceledException;
import com.install4j.gui.download.wizard.DownloadProgressPage;
import com.install4j.runtime.installer.helper.content.Downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

public class DownloadTask extends Thread {

    JreDownloadWizard wizard;
    private String baseUrl;
    DownloadProgressPage downloadPage;
    /**
     * Sum of the selected bundle sizes; 0 means there is nothing to download, and the run
     * completes at once.
     */
    int totalSize=0;
    /**
     * Bytes of bundles already finished; a bundle's size is added only after its download
     * succeeds.
     */
    int completedSize=0;
    /**
     * Size of the bundle in progress. It is set before that bundle's Downloader is created, so
     * progress updates can scale its percentage.
     */
    int currentSize;
    /**
     * A new Downloader is made for each bundle, and cancel() acts on whichever one is current.
     */
    private Downloader downloader;

    public DownloadTask(JreDownloadWizard wizard, String baseUrl) {
        this.wizard=wizard;
        this.baseUrl=baseUrl;
        downloadPage=wizard.getDownloadPage();
    }

    public void run() {
        // Queued before any other task, so both bars start from 0 before the first status update.
        SwingUtilities.invokeLater(new ResetProgressTask(this));
        computeTotalSize();

        if (totalSize>0) {
            List selectedJres=wizard.getSelectPage().getSelectedJres();
            int bundleCount=selectedJres.size();
            int cnt=0;

            JreBundle currentBundle;
            Iterator iterator=selectedJres.iterator();
            while (iterator.hasNext()) {
                currentBundle=(JreBundle)iterator.next();
                cnt++;

                // Stops at the first bundle that fails: later bundles are not attempted, and
                // completedSize counts only the earlier ones.
                if (!downloadBundle(currentBundle, cnt, bundleCount)) {
                    SwingUtilities.invokeLater(new DownloadFailedTask(this));
                    return;
                }
            }
        }

        SwingUtilities.invokeLater(new DownloadCompletedTask(this));
    }

    private boolean downloadBundle(JreBundle currentBundle, int cnt, int bundleCount) {
        SwingUtilities.invokeLater(new ShowDownloadingStatusTask(this, currentBundle, cnt, bundleCount));

        String fileName=currentBundle.getBaseName()+JreRegistry.EXTENSION;
        // For a base URL "B", path "p/" and base name "linux-amd64-1.8", this gives
        // "Bp/linux-amd64-1.8.tar.gz".
        String url=baseUrl+currentBundle.getPath()+fileName;
        File targetFile=prepareTargetFile(fileName);
        currentSize=currentBundle.getSize();

        try {
            downloader = new Downloader(1, new DownloadProgressListener(this));
            downloader.connect(url, true).download(targetFile, currentBundle.getSize(), false);
            completedSize+=currentBundle.getSize();

            return true;
        } catch (MalformedURLException e) {
            reportError(e);
            return false;
        } catch (IOException e) {
            reportError(e);
            return false;
        } catch (UserCanceledException e) {
            targetFile.delete();
            return false;
        }
    }

    private File prepareTargetFile(String fileName) {
        // Opening and closing an output stream creates or empties the file in the getJreDirectory
        // folder. If that fails, the getJresDirectory folder is created and used without a second
        // check.
        File targetFile= new File(Install4JApplication.getInstance().getJreDirectory(), fileName);

        try {
            new FileOutputStream(targetFile).close();
        } catch (IOException e) {
            File targetDir=Install4JApplication.getInstance().getJresDirectory();
            targetDir.mkdirs();

            targetFile=new File(targetDir, fileName);
        }

        return targetFile;
    }

    private void computeTotalSize() {
        List selectedJres=wizard.getSelectPage().getSelectedJres();
        Iterator iterator=selectedJres.iterator();

        while (iterator.hasNext()) {
            totalSize+=((JreBundle)iterator.next()).getSize();
        }
    }

    private void reportError(Exception e) {
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case.
        // The caller then also queues the failure task, after this dialog.
        if (Boolean.getBoolean("install4j.showDownloadError"))
            e.printStackTrace();

        SwingUtilities.invokeLater(new ShowDownloadErrorDialogTask(this));
    }

    public synchronized void cancel() {
        if (downloader!=null)
            downloader.cancel();
    }
}
