/*
 * Holds which principal gets rights, which rights it gets and on which files. The principal is
 * given by a WindowsGroup, defaulting to EVERYONE, next to a free-text SID or account-name string.
 * The four rights flags all start false. The files start as an empty array, which stays non-null
 * unless setFiles passes null.
 */
package com.install4j.runtime.beans.actions.files;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Configuration of the "add windows file rights" action as the IDE edits and stores it.
 */
public class AddWindowsFileRightsAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private WindowsGroup group = WindowsGroup.EVERYONE;
    private String sidOrAccountName = "";
    private boolean read;
    private boolean write;
    private boolean execute;
    private boolean all;
    /**
     * A zero-length default, so iterating over a fresh instance's files does nothing. The getter
     * returns this array itself, so writing into it changes the stored files.
     */
    private File[] files = new File[0];

    public WindowsGroup getGroup() {
        return group;
    }

    public void setGroup(WindowsGroup group) {
        this.group = group;
    }

    public String getSidOrAccountName() {
        return sidOrAccountName;
    }

    public void setSidOrAccountName(String sidOrAccountName) {
        this.sidOrAccountName = sidOrAccountName;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isWrite() {
        return write;
    }

    public void setWrite(boolean write) {
        this.write = write;
    }

    public boolean isExecute() {
        return execute;
    }

    public void setExecute(boolean execute) {
        this.execute = execute;
    }

    public boolean isAll() {
        return all;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    public File[] getFiles() {
        return files;
    }

    public void setFiles(File[] files) {
        this.files = files;
    }
}
