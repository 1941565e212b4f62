/*
 * Drives the five-step JRE download wizard: welcome, fetching the server's list, choosing bundles,
 * downloading, and a final page. Entering the list step starts a JreListFetcher. Entering the
 * download step starts a DownloadTask built from that fetcher's server base, so the list step must
 * run before the download step. The background threads move the wizard on through tasks queued on
 * the Swing event thread. Cancelling stops whichever workers exist before the inherited cancel
 * runs.
 */
package com.install4j.gui.jredownload;

import com.welneria.framework.wizard.WizardContext2;
import com.welneria.framework.wizard.StepListener;
import com.install4j.gui.download.wizard.DownloadCompletePage;
import com.install4j.gui.download.wizard.DownloadListPage;
import com.install4j.gui.download.wizard.DownloadProgressPage;
import com.install4j.gui.download.wizard.JreSelectionPage;
import com.install4j.gui.download.wizard.WelcomePage;

public class JreDownloadWizard extends WizardContext2 implements StepListener {
    private static final String PAGE_WELCOME = "welcome";
    private static final String PAGE_DOWNLOAD_LIST="downloadList";
    private static final String PAGE_SELECT = "selectJREs";
    private static final String PAGE_DOWNLOAD = "download";
    private static final String PAGE_FINISHED = "finished";

    private WelcomePage welcomePage;
    private DownloadListPage downloadListPage;
    private JreSelectionPage selectPage;
    private DownloadProgressPage downloadPage;
    private DownloadCompletePage finishedPage;

    private JreListFetcher listFetcher;
    private DownloadTask downloadTask;
    /**
     * Set only by cancelDownload and cleared each time the wizard is shown, so it stays false
     * after a plain cancel().
     */
    private boolean cancelled;

    public JreDownloadWizard() {
        super(null, "Download JREs");
    }

    @Override
    public void showPage(String stepId) {
        if (stepId.equals(PAGE_WELCOME))
            welcomePage.activate();
        else if (stepId.equals(PAGE_DOWNLOAD_LIST)) {
            downloadListPage.activate();
            // A new fetcher is created each time this step is shown.
            listFetcher=new JreListFetcher(this);
            listFetcher.start();
        }
        else if (stepId.equals(PAGE_SELECT))
            selectPage.activate();
        else if (stepId.equals(PAGE_DOWNLOAD)) {
            downloadPage.activate();
            // Relies on listFetcher from the list step, whose server base was set before the list
            // reached the selection page.
            downloadTask=new DownloadTask(this, listFetcher.getServerBase());
            downloadTask.start();
        }
        else if (stepId.equals(PAGE_FINISHED))
            finishedPage.activate();
    }

    @Override
    public void cancel() {
        // Both workers get their stop requests before the base cancel, so the fetcher skips
        // posting a late list and the current download is aborted.
        if (listFetcher!=null)
            listFetcher.requestStop();
        if (downloadTask!=null)
            downloadTask.cancel();

        super.cancel();
    }

    public JreSelectionPage getSelectPage() {
        return selectPage;
    }

    public DownloadProgressPage getDownloadPage() {
        return downloadPage;
    }

    @Override
    protected void definePages() {
        addStep(PAGE_WELCOME, "Welcome");
        addStep(PAGE_DOWNLOAD_LIST, "Download list of JREs");
        addStep(PAGE_SELECT, "Select JREs for download");
        addStep(PAGE_DOWNLOAD, "Download");
        addStep(PAGE_FINISHED, "Finished");
    }

    @Override
    protected void createPages() {
        // The base class runs first; the pages are then added in the same order as the steps in
        // definePages.
        super.createPages();

        welcomePage=new WelcomePage(this);
        downloadListPage=new DownloadListPage(this);
        selectPage=new JreSelectionPage(this);
        downloadPage=new DownloadProgressPage(this);
        finishedPage=new DownloadCompletePage(this);

        addPage(welcomePage);
        addPage(downloadListPage);
        addPage(selectPage);
        addPage(downloadPage);
        addPage(finishedPage);
    }

    @Override
    protected boolean isStepEnabled(String stepId) {
        // The two steps that are driven by background threads report as not enabled.
        return !stepId.equals(PAGE_DOWNLOAD_LIST) && !stepId.equals(PAGE_DOWNLOAD);
    }

    public void cancelDownload() {
        cancelled=true;
        cancel();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible)
            cancelled=false;

        super.setVisible(visible);
    }
}
