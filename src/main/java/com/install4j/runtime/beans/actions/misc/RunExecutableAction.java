/*
 * Holds the settings for starting an external program: the command, working directory and
 * arguments, an optional separate command used for rollback, whether and how long to wait, and how
 * standard input, output and error are redirected, plus environment variables and Windows console
 * options. Every member is a plain field with a getter and setter that store and return values as
 * given, with no validation and no launching here. Related fields, such as a redirection mode with
 * its variable name and file, are kept side by side but never checked against each other.
 */
package com.install4j.runtime.beans.actions.misc;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;
import com.install4j.runtime.installer.helper.launching.InputRedirectionMode;
import com.install4j.runtime.installer.helper.launching.OutputRedirectionMode;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Configuration of the "run executable" action as the IDE edits and stores it.
 */
public class RunExecutableAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    /**
     * Command and argument strings start empty rather than null, and the arguments stay one string
     * that is not split into parts here.
     */
    private String executable = "";
    private File workingDirectory;
    private String arguments = "";
    /**
     * The three rollback fields below are stored whether or not this flag is set; this class does
     * not clear them when the flag is false.
     */
    private boolean useRollbackExecutable;
    private String rollbackExecutable = "";
    private File rollbackWorkingDirectory;
    private String rollbackArguments = "";
    /**
     * wait and waitForStreams start true while logArguments starts false; nothing here ties
     * timeout or waitForStreams to wait being set.
     */
    private boolean wait = true;
    /**
     * Starts as an empty string, and any value, null included, is stored as given.
     */
    private String returnCodeVariable = "";
    /**
     * A plain int with no range check, so negative values are stored as given.
     */
    private int timeout = 0;
    private boolean waitForStreams = true;
    private boolean logArguments;
    /**
     * The stdout group is a mode from OutputRedirectionMode plus both a variable name and a file,
     * all three held at once, so switching the mode does not erase a name or file already set.
     */
    private OutputRedirectionMode stdoutRedirectionMode = OutputRedirectionMode.NONE;
    private String stdoutVariableName = "";
    private File stdoutFile;
    /**
     * Starts true, as do the matching stderr and stdin flags.
     */
    private boolean failOnStdoutFileError = true;
    /**
     * Mirrors the stdout group field for field, with its own independent values.
     */
    private OutputRedirectionMode stderrRedirectionMode = OutputRedirectionMode.NONE;
    private String stderrVariableName = "";
    private File stderrFile;
    private boolean failOnStderrFileError = true;
    private boolean includeParentEnvironmentVariables = true;
    /**
     * A raw Map with no type arguments, so its keys and values are unchecked Objects. The
     * LinkedHashMap keeps entries in insertion order, and a map passed to setEnvironmentVariables
     * replaces it and keeps whatever ordering that map has.
     */
    private Map environmentVariables = new LinkedHashMap();
    /**
     * Both console flags start false, the Java default.
     */
    private boolean showWindowsConsole;
    private boolean keepConsoleWindow;
    /**
     * The stdin group pairs a mode with both a literal string and a file; the string starts empty
     * and the file starts null.
     */
    private InputRedirectionMode stdinRedirectionMode = InputRedirectionMode.NONE;
    private String stdinString = "";
    private File stdinFile;
    private boolean failOnStdinFileError = true;

    public String getExecutable() {
        return executable;
    }

    public void setExecutable(String executable) {
        this.executable = executable;
    }

    public File getWorkingDirectory() {
        return workingDirectory;
    }

    public void setWorkingDirectory(File workingDirectory) {
        this.workingDirectory = workingDirectory;
    }

    public String getArguments() {
        return arguments;
    }

    public void setArguments(String arguments) {
        this.arguments = arguments;
    }

    public boolean isUseRollbackExecutable() {
        return useRollbackExecutable;
    }

    public void setUseRollbackExecutable(boolean useRollbackExecutable) {
        this.useRollbackExecutable = useRollbackExecutable;
    }

    public String getRollbackExecutable() {
        return rollbackExecutable;
    }

    public void setRollbackExecutable(String rollbackExecutable) {
        this.rollbackExecutable = rollbackExecutable;
    }

    public File getRollbackWorkingDirectory() {
        return rollbackWorkingDirectory;
    }

    public void setRollbackWorkingDirectory(File rollbackWorkingDirectory) {
        this.rollbackWorkingDirectory = rollbackWorkingDirectory;
    }

    public String getRollbackArguments() {
        return rollbackArguments;
    }

    public void setRollbackArguments(String rollbackArguments) {
        this.rollbackArguments = rollbackArguments;
    }

    public boolean isWait() {
        return wait;
    }

    public void setWait(boolean wait) {
        this.wait = wait;
    }

    public String getReturnCodeVariable() {
        return returnCodeVariable;
    }

    public void setReturnCodeVariable(String returnCodeVariable) {
        this.returnCodeVariable = returnCodeVariable;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean isWaitForStreams() {
        return waitForStreams;
    }

    public void setWaitForStreams(boolean waitForStreams) {
        this.waitForStreams = waitForStreams;
    }

    public boolean isLogArguments() {
        return logArguments;
    }

    public void setLogArguments(boolean logArguments) {
        this.logArguments = logArguments;
    }

    public OutputRedirectionMode getStdoutRedirectionMode() {
        return stdoutRedirectionMode;
    }

    public void setStdoutRedirectionMode(OutputRedirectionMode stdoutRedirectionMode) {
        this.stdoutRedirectionMode = stdoutRedirectionMode;
    }

    public String getStdoutVariableName() {
        return stdoutVariableName;
    }

    public void setStdoutVariableName(String stdoutVariableName) {
        this.stdoutVariableName = stdoutVariableName;
    }

    public File getStdoutFile() {
        return stdoutFile;
    }

    public void setStdoutFile(File stdoutFile) {
        this.stdoutFile = stdoutFile;
    }

    public boolean isFailOnStdoutFileError() {
        return failOnStdoutFileError;
    }

    public void setFailOnStdoutFileError(boolean failOnStdoutFileError) {
        this.failOnStdoutFileError = failOnStdoutFileError;
    }

    public OutputRedirectionMode getStderrRedirectionMode() {
        return stderrRedirectionMode;
    }

    public void setStderrRedirectionMode(OutputRedirectionMode stderrRedirectionMode) {
        this.stderrRedirectionMode = stderrRedirectionMode;
    }

    public String getStderrVariableName() {
        return stderrVariableName;
    }

    public void setStderrVariableName(String stderrVariableName) {
        this.stderrVariableName = stderrVariableName;
    }

    public File getStderrFile() {
        return stderrFile;
    }

    public void setStderrFile(File stderrFile) {
        this.stderrFile = stderrFile;
    }

    public boolean isFailOnStderrFileError() {
        return failOnStderrFileError;
    }

    public void setFailOnStderrFileError(boolean failOnStderrFileError) {
        this.failOnStderrFileError = failOnStderrFileError;
    }

    public boolean isIncludeParentEnvironmentVariables() {
        return includeParentEnvironmentVariables;
    }

    public void setIncludeParentEnvironmentVariables(boolean includeParentEnvironmentVariables) {
        this.includeParentEnvironmentVariables = includeParentEnvironmentVariables;
    }

    /**
     * Returns the live map, not a copy, so putting into it changes the action.
     */
    public Map getEnvironmentVariables() {
        return environmentVariables;
    }

    /**
     * Null is stored without a check, after which getEnvironmentVariables returns null instead of
     * a map.
     */
    public void setEnvironmentVariables(Map environmentVariables) {
        this.environmentVariables = environmentVariables;
    }

    public boolean isShowWindowsConsole() {
        return showWindowsConsole;
    }

    public void setShowWindowsConsole(boolean showWindowsConsole) {
        this.showWindowsConsole = showWindowsConsole;
    }

    public boolean isKeepConsoleWindow() {
        return keepConsoleWindow;
    }

    public void setKeepConsoleWindow(boolean keepConsoleWindow) {
        this.keepConsoleWindow = keepConsoleWindow;
    }

    public InputRedirectionMode getStdinRedirectionMode() {
        return stdinRedirectionMode;
    }

    public void setStdinRedirectionMode(InputRedirectionMode stdinRedirectionMode) {
        this.stdinRedirectionMode = stdinRedirectionMode;
    }

    public String getStdinString() {
        return stdinString;
    }

    public void setStdinString(String stdinString) {
        this.stdinString = stdinString;
    }

    public File getStdinFile() {
        return stdinFile;
    }

    public void setStdinFile(File stdinFile) {
        this.stdinFile = stdinFile;
    }

    public boolean isFailOnStdinFileError() {
        return failOnStdinFileError;
    }

    public void setFailOnStdinFileError(boolean failOnStdinFileError) {
        this.failOnStdinFileError = failOnStdinFileError;
    }
}
