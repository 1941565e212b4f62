/*
 * Holds the file, filtering and reporting settings of this action as bean properties: the file
 * list, a suffix filter, recursion, the encoding, and flags for logging, failing when nothing was
 * replaced, and property-file escaping. Arrays start empty rather than null, and every setter
 * stores what it receives.
 */
package com.install4j.runtime.beans.actions.text;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Configuration of the "fix cr lf" action as the IDE edits and stores it.
 */
public class FixCrLfAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private boolean logReplacement = true;
    /**
     * An empty array by default. The getter returns this same array, so changes to its elements
     * show through the bean.
     */
    private File[] files = new File[0];
    private boolean failIfNoReplacement;
    private boolean escapeForPropertyFile;
    /**
     * An empty string, not null, by default. This bean does not check the name against known
     * charsets.
     */
    private String encoding = "";
    /**
     * An empty array of suffixes by default, held by reference like files.
     */
    private String[] suffixes = new String[0];
    /**
     * True by default, like logReplacement, while failIfNoReplacement and escapeForPropertyFile
     * start false.
     */
    private boolean recursive = true;

    public boolean isLogReplacement() {
        return logReplacement;
    }

    public void setLogReplacement(boolean logReplacement) {
        this.logReplacement = logReplacement;
    }

    public File[] getFiles() {
        return files;
    }

    public void setFiles(File[] files) {
        this.files = files;
    }

    public boolean isFailIfNoReplacement() {
        return failIfNoReplacement;
    }

    public void setFailIfNoReplacement(boolean failIfNoReplacement) {
        this.failIfNoReplacement = failIfNoReplacement;
    }

    public boolean isEscapeForPropertyFile() {
        return escapeForPropertyFile;
    }

    public void setEscapeForPropertyFile(boolean escapeForPropertyFile) {
        this.escapeForPropertyFile = escapeForPropertyFile;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String[] getSuffixes() {
        return suffixes;
    }

    public void setSuffixes(String[] suffixes) {
        this.suffixes = suffixes;
    }

    public boolean isRecursive() {
        return recursive;
    }

    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }
}
