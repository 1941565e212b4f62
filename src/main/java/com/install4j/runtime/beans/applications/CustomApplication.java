/*
 * Holds the settings of an extra application that gets its own executable, with the executable
 * name and directory inherited from ApplicationWithPath. It adds a window title, a cancel message,
 * a working directory and a Windows execution level. Values are plain stored fields with no
 * checks, and the setters keep the given references as they are.
 */
package com.install4j.runtime.beans.applications;

import java.io.File;

/**
 * A custom installer application, an additional executable that runs screens and actions.
 */
public class CustomApplication extends ApplicationWithPath {

    private String windowTitle = "";
    private boolean showCancelMessage = true;
    /**
     * Empty by default; whether the message is shown is kept separately in showCancelMessage,
     * which defaults to true.
     */
    private String cancelMessage = "";
    /**
     * False by default; workingDir below is a separate field with no default, so it stays null
     * until it is set.
     */
    private boolean changeWorkingDir;
    private File workingDir;
    /**
     * Defaults to AS_INVOKER; the enum's toString gives its readable label.
     */
    private VistaExecutionLevel vistaExecutionLevel = VistaExecutionLevel.AS_INVOKER;

    public String getWindowTitle() {
        return windowTitle;
    }

    public void setWindowTitle(String windowTitle) {
        this.windowTitle = windowTitle;
    }

    public boolean isShowCancelMessage() {
        return showCancelMessage;
    }

    public void setShowCancelMessage(boolean showCancelMessage) {
        this.showCancelMessage = showCancelMessage;
    }

    public String getCancelMessage() {
        return cancelMessage;
    }

    public void setCancelMessage(String cancelMessage) {
        this.cancelMessage = cancelMessage;
    }

    public boolean isChangeWorkingDir() {
        return changeWorkingDir;
    }

    public void setChangeWorkingDir(boolean changeWorkingDir) {
        this.changeWorkingDir = changeWorkingDir;
    }

    public File getWorkingDir() {
        return workingDir;
    }

    public void setWorkingDir(File workingDir) {
        this.workingDir = workingDir;
    }

    public VistaExecutionLevel getVistaExecutionLevel() {
        return vistaExecutionLevel;
    }

    public void setVistaExecutionLevel(VistaExecutionLevel vistaExecutionLevel) {
        this.vistaExecutionLevel = vistaExecutionLevel;
    }
}
