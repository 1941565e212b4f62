package com.install4j.runtime.beans.actions.finish;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Configuration of the "show file" action as the IDE edits and stores it.
 */
public class ShowFileAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
