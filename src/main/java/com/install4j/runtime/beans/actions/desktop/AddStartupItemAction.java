/*
 * Holds an executable, a display name and two flags. The executable starts null until
 * setExecutable is called. The name starts empty, allUsers starts true and hide starts false. Each
 * accessor reads or writes its field directly.
 */
package com.install4j.runtime.beans.actions.desktop;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Configuration of the "add startup item" action as the IDE edits and stores it.
 */
public class AddStartupItemAction extends AbstractInstallAction implements SystemLoaded {

    /**
     * Null until it is set, and the setter also accepts null.
     */
    private File executable;
    private String name = "";
    private boolean allUsers = true;
    private boolean hide;

    public File getExecutable() {
        return executable;
    }

    public void setExecutable(File executable) {
        this.executable = executable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAllUsers() {
        return allUsers;
    }

    public void setAllUsers(boolean allUsers) {
        this.allUsers = allUsers;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }
}
