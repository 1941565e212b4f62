/*
 * Holds the settings for checking an update descriptor: the descriptor URL, the variable name to
 * fill, and two flags for showing errors and asking for a proxy, both true by default. Like
 * DownloadFileAction, it extends the install-only base class.
 */
package com.install4j.runtime.beans.actions.update;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "check for update" action as the IDE edits and stores it.
 */
public class CheckForUpdateAction extends AbstractInstallAction implements SystemLoaded {

    private boolean showError = true;
    private boolean askForProxy = true;
    /**
     * Stored as a raw string. No URL parsing or validation happens here, so malformed text is
     * accepted.
     */
    private String updateDescriptorUrl = "";
    private String variable = "";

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

    public String getUpdateDescriptorUrl() {
        return updateDescriptorUrl;
    }

    public void setUpdateDescriptorUrl(String updateDescriptorUrl) {
        this.updateDescriptorUrl = updateDescriptorUrl;
    }

    public String getVariable() {
        return variable;
    }

    public void setVariable(String variable) {
        this.variable = variable;
    }
}
