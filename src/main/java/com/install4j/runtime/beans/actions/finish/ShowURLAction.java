package com.install4j.runtime.beans.actions.finish;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "show u r l" action as the IDE edits and stores it.
 */
public class ShowURLAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private String urlSpec = "";

    public String getUrlSpec() {
        return urlSpec;
    }

    public void setUrlSpec(String urlSpec) {
        this.urlSpec = urlSpec;
    }
}
