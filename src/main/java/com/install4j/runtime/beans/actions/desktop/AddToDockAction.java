package com.install4j.runtime.beans.actions.desktop;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Configuration of the "add to dock" action as the IDE edits and stores it.
 */
public class AddToDockAction extends AbstractInstallAction implements SystemLoaded {

    private File executable;

    public File getExecutable() {
        return executable;
    }

    public void setExecutable(File executable) {
        this.executable = executable;
    }
}
