/*
 * Holds the settings for an XPath-based replacement across several files: two parser flags, the
 * file list, the XPath expression, a regex and its replacement text, and flags for replacing all
 * matches, quoting variables and logging. Strings start as "" and are stored without being
 * compiled or parsed, so an invalid regex is not caught here.
 */
package com.install4j.runtime.beans.actions.xml;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Configuration of the "x path replace" action as the IDE edits and stores it.
 */
public class XPathReplaceAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    /**
     * Both parser flags, downloadExternalEntities and validating, start false.
     */
    private boolean downloadExternalEntities;
    private boolean validating;
    /**
     * An empty array by default, held by reference as in FixCrLfAction.
     */
    private File[] files = new File[0];
    private String xpathExpression = "";
    private String regex = "";
    private String replacement = "";
    /**
     * True by default, as is logReplacement, while quoteVariables starts false.
     */
    private boolean replaceAll = true;
    private boolean quoteVariables;
    private boolean logReplacement = true;

    public boolean isDownloadExternalEntities() {
        return downloadExternalEntities;
    }

    public void setDownloadExternalEntities(boolean downloadExternalEntities) {
        this.downloadExternalEntities = downloadExternalEntities;
    }

    public boolean isValidating() {
        return validating;
    }

    public void setValidating(boolean validating) {
        this.validating = validating;
    }

    public File[] getFiles() {
        return files;
    }

    public void setFiles(File[] files) {
        this.files = files;
    }

    public String getXpathExpression() {
        return xpathExpression;
    }

    public void setXpathExpression(String xpathExpression) {
        this.xpathExpression = xpathExpression;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getReplacement() {
        return replacement;
    }

    public void setReplacement(String replacement) {
        this.replacement = replacement;
    }

    public boolean isReplaceAll() {
        return replaceAll;
    }

    public void setReplaceAll(boolean replaceAll) {
        this.replaceAll = replaceAll;
    }

    public boolean isQuoteVariables() {
        return quoteVariables;
    }

    public void setQuoteVariables(boolean quoteVariables) {
        this.quoteVariables = quoteVariables;
    }

    public boolean isLogReplacement() {
        return logReplacement;
    }

    public void setLogReplacement(boolean logReplacement) {
        this.logReplacement = logReplacement;
    }
}
