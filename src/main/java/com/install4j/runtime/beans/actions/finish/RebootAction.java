package com.install4j.runtime.beans.actions.finish;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "reboot" action as the IDE edits and stores it.
 */
public class RebootAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private boolean askUser = true;

    public boolean isAskUser() {
        return askUser;
    }

    public void setAskUser(boolean askUser) {
        this.askUser = askUser;
    }
}
