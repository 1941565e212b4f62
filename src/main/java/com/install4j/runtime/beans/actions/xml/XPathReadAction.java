/*
 * Holds the settings for an XPath read: the XML file, the expression, and two target names, one
 * for a value and one for a node. The file starts null and the strings start as "", and the
 * setters store text without parsing it.
 */
package com.install4j.runtime.beans.actions.xml;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Configuration of the "x path read" action as the IDE edits and stores it.
 */
public class XPathReadAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private File file;
    private String xpathExpression = "";
    private String variableName = "";
    /**
     * A second target name, separate from variableName. Either may be set or empty, and nothing
     * here requires either of them.
     */
    private String nodeVariableName = "";

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getXpathExpression() {
        return xpathExpression;
    }

    public void setXpathExpression(String xpathExpression) {
        this.xpathExpression = xpathExpression;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public String getNodeVariableName() {
        return nodeVariableName;
    }

    public void setNodeVariableName(String nodeVariableName) {
        this.nodeVariableName = nodeVariableName;
    }
}
