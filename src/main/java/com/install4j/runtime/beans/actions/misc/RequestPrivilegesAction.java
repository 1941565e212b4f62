/*
 * Holds per-platform privilege flags: whether to obtain privileges for admin and for normal users
 * on Windows and macOS, whether to fail if they are not obtained, and whether to fail without root
 * on Unix. Beside the plain getters and setters, isAllRequested and setAllRequested read and write
 * just the four obtain flags together.
 */
package com.install4j.runtime.beans.actions.misc;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "request privileges" action as the IDE edits and stores it.
 */
public class RequestPrivilegesAction extends AbstractInstallAction implements SystemLoaded {

    private boolean obtainIfAdminWin = true;
    private boolean obtainIfNormalWin = true;
    private boolean failIfNotObtainedWin = true;
    private boolean obtainIfAdminMac = true;
    /**
     * This is the one obtain flag that starts false, so isAllRequested is false on a fresh object.
     */
    private boolean obtainIfNormalMac;
    private boolean failIfNotObtainedMac = true;
    private boolean failIfNotRootUnix;

    public boolean isObtainIfAdminWin() {
        return obtainIfAdminWin;
    }

    public void setObtainIfAdminWin(boolean obtainIfAdminWin) {
        this.obtainIfAdminWin = obtainIfAdminWin;
    }

    public boolean isObtainIfNormalWin() {
        return obtainIfNormalWin;
    }

    public void setObtainIfNormalWin(boolean obtainIfNormalWin) {
        this.obtainIfNormalWin = obtainIfNormalWin;
    }

    public boolean isFailIfNotObtainedWin() {
        return failIfNotObtainedWin;
    }

    public void setFailIfNotObtainedWin(boolean failIfNotObtainedWin) {
        this.failIfNotObtainedWin = failIfNotObtainedWin;
    }

    public boolean isObtainIfAdminMac() {
        return obtainIfAdminMac;
    }

    public void setObtainIfAdminMac(boolean obtainIfAdminMac) {
        this.obtainIfAdminMac = obtainIfAdminMac;
    }

    public boolean isObtainIfNormalMac() {
        return obtainIfNormalMac;
    }

    public void setObtainIfNormalMac(boolean obtainIfNormalMac) {
        this.obtainIfNormalMac = obtainIfNormalMac;
    }

    public boolean isFailIfNotObtainedMac() {
        return failIfNotObtainedMac;
    }

    public void setFailIfNotObtainedMac(boolean failIfNotObtainedMac) {
        this.failIfNotObtainedMac = failIfNotObtainedMac;
    }

    public boolean isFailIfNotRootUnix() {
        return failIfNotRootUnix;
    }

    public void setFailIfNotRootUnix(boolean failIfNotRootUnix) {
        this.failIfNotRootUnix = failIfNotRootUnix;
    }

    /**
     * Whether full privileges are requested for admin and normal users on Windows and macOS.
     */
    public boolean isAllRequested() {
        // The fail flags are not checked here. With the defaults this is true && true && true &&
        // false, which gives false, and a single setObtainIfNormalMac(true) call turns it true.
        return obtainIfAdminWin && obtainIfNormalWin && obtainIfAdminMac && obtainIfNormalMac;
    }

    /**
     * Sets exactly the four flags that isAllRequested tests, so isAllRequested returns true right
     * after this call; the three fail flags keep their values.
     */
    public void setAllRequested() {
        obtainIfAdminWin = true;
        obtainIfNormalWin = true;
        obtainIfAdminMac = true;
        obtainIfNormalMac = true;
    }
}
