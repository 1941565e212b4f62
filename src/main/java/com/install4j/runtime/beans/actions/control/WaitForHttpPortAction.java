/*
 * Collects a target host, port, file path and timeout, plus two flags, as read-write properties.
 * The defaults are localhost, 80, an empty file string and 60. indeterminateProgress starts true
 * and acceptAllResponseCodes starts false.
 */
package com.install4j.runtime.beans.actions.control;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "wait for http port" action as the IDE edits and stores it.
 */
public class WaitForHttpPortAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private String host = "localhost";
    /**
     * Any int is accepted, including 0, negative values and values above 65535; no port range
     * check is made here.
     */
    private int port = 80;
    private String file = "";
    /**
     * Stored as a plain int with no lower bound, so zero or negative values are kept as given.
     */
    private int timeout = 60;
    private boolean acceptAllResponseCodes;
    private boolean indeterminateProgress = true;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean isAcceptAllResponseCodes() {
        return acceptAllResponseCodes;
    }

    public void setAcceptAllResponseCodes(boolean acceptAllResponseCodes) {
        this.acceptAllResponseCodes = acceptAllResponseCodes;
    }

    public boolean isIndeterminateProgress() {
        return indeterminateProgress;
    }

    public void setIndeterminateProgress(boolean indeterminateProgress) {
        this.indeterminateProgress = indeterminateProgress;
    }
}
