/*
 * Holds the settings for downloading one URL to a target file, with flags for showing errors,
 * asking for a proxy, retrying, MD5 checking, showing progress and deleting on exit. The URL and
 * the MD5 URL are plain strings, and the target file is null until set. The flags are independent
 * fields, so md5Url can hold text while checkForMd5Sums is false.
 */
package com.install4j.runtime.beans.actions.update;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Configuration of the "download file" action as the IDE edits and stores it.
 */
public class DownloadFileAction extends AbstractInstallAction implements SystemLoaded {

    /**
     * showError and askForProxy mirror the two fields of the same names, with the same true
     * defaults, in CheckForUpdateAction.
     */
    private boolean showError = true;
    private boolean askForProxy = true;
    private String url = "";
    /**
     * Has no initializer, so it is null until setTargetFile is called.
     */
    private File targetFile;
    /**
     * True by default. dontAskForRetry is a separate flag that starts false.
     */
    private boolean retryIfInterrupted = true;
    /**
     * False by default, and md5Url keeps its value even while this is off.
     */
    private boolean checkForMd5Sums;
    private String md5Url = "";
    private boolean dontAskForRetry;
    /**
     * showProgress and showFileName both start true, and deleteOnExit starts false.
     */
    private boolean showProgress = true;
    private boolean showFileName = true;
    private boolean deleteOnExit;

    public boolean isShowError() {
        return showError;
    }

    public void setShowError(boolean showError) {
        this.showError = showError;
    }

    public boolean isAskForProxy() {
        return askForProxy;
    }

    public void setAskForProxy(boolean askForProxy) {
        this.askForProxy = askForProxy;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public File getTargetFile() {
        return targetFile;
    }

    public void setTargetFile(File targetFile) {
        this.targetFile = targetFile;
    }

    public boolean isRetryIfInterrupted() {
        return retryIfInterrupted;
    }

    public void setRetryIfInterrupted(boolean retryIfInterrupted) {
        this.retryIfInterrupted = retryIfInterrupted;
    }

    public boolean isCheckForMd5Sums() {
        return checkForMd5Sums;
    }

    public void setCheckForMd5Sums(boolean checkForMd5Sums) {
        this.checkForMd5Sums = checkForMd5Sums;
    }

    public String getMd5Url() {
        return md5Url;
    }

    public void setMd5Url(String md5Url) {
        this.md5Url = md5Url;
    }

    public boolean isDontAskForRetry() {
        return dontAskForRetry;
    }

    public void setDontAskForRetry(boolean dontAskForRetry) {
        this.dontAskForRetry = dontAskForRetry;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public boolean isShowFileName() {
        return showFileName;
    }

    public void setShowFileName(boolean showFileName) {
        this.showFileName = showFileName;
    }

    public boolean isDeleteOnExit() {
        return deleteOnExit;
    }

    public void setDeleteOnExit(boolean deleteOnExit) {
        this.deleteOnExit = deleteOnExit;
    }
}
