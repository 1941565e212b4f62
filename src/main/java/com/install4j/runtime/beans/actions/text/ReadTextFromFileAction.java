/*
 * Holds the source file, its encoding and the target variable name for reading text. file has no
 * initializer, so it is null until setFile is called, while the two strings start as "".
 */
package com.install4j.runtime.beans.actions.text;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Configuration of the "read text from file" action as the IDE edits and stores it.
 */
public class ReadTextFromFileAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private File file;
    private String encoding = "";
    private String variableName = "";

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }
}
