/*
 * Holds the settings for installing a service. Unlike the start and stop beans, it extends
 * AbstractInstallAction rather than the install-or-uninstall base. It groups the service identity
 * (launcher id, executable, name), start and restart flags, the account to run as, fields with a
 * Windows prefix, and a macOS identifier. Every property is a plain field with a default and an
 * unchecked setter, so a combination such as OTHER with an empty account name is not rejected
 * here.
 */
package com.install4j.runtime.beans.actions.services;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "install service" action as the IDE edits and stores it.
 */
public class InstallServiceAction extends AbstractInstallAction implements SystemLoaded {

    /**
     * The launcherId, executable and serviceName triple also appears, with the same "" defaults,
     * in StartServiceAction and StopServiceAction.
     */
    private String launcherId = "";
    private String executable = "";
    private String serviceName = "";
    /**
     * True by default, as is restartOnFailure, while interactive and keepCurrentAccount default to
     * false.
     */
    private boolean autoStart = true;
    private String description = "";
    /**
     * Only a name or SID string. The chosen ServiceAccount constant is kept in serviceAccount, and
     * the two fields are not cross-checked.
     */
    private String accountNameOrSid = "";
    /**
     * Held as a plain String in memory and returned as is by getPassword.
     */
    private String password = "";
    /**
     * The arguments are kept as one string, not split into an array the way vmParameters is in
     * Application.
     */
    private String windowsArguments = "";
    /**
     * The dependencies are likewise one string, and this bean does no splitting of it.
     */
    private String windowsDependencies = "";
    private String windowsDisplayName = "";
    /**
     * DEFAULT, the first WindowsPriority constant, is the starting priority.
     */
    private WindowsPriority windowsPriority = WindowsPriority.DEFAULT;
    /**
     * LOCAL_SYSTEM is the starting account, which matches the empty default of accountNameOrSid.
     */
    private ServiceAccount serviceAccount = ServiceAccount.LOCAL_SYSTEM;
    private boolean keepCurrentAccount;
    private boolean restartOnFailure = true;
    private boolean interactive;
    /**
     * Starts as "" and is stored independently of serviceName.
     */
    private String macosIdentifier = "";

    public String getLauncherId() {
        return launcherId;
    }

    public void setLauncherId(String launcherId) {
        this.launcherId = launcherId;
    }

    public String getExecutable() {
        return executable;
    }

    public void setExecutable(String executable) {
        this.executable = executable;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAccountNameOrSid() {
        return accountNameOrSid;
    }

    public void setAccountNameOrSid(String accountNameOrSid) {
        this.accountNameOrSid = accountNameOrSid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getWindowsArguments() {
        return windowsArguments;
    }

    public void setWindowsArguments(String windowsArguments) {
        this.windowsArguments = windowsArguments;
    }

    public String getWindowsDependencies() {
        return windowsDependencies;
    }

    public void setWindowsDependencies(String windowsDependencies) {
        this.windowsDependencies = windowsDependencies;
    }

    public String getWindowsDisplayName() {
        return windowsDisplayName;
    }

    public void setWindowsDisplayName(String windowsDisplayName) {
        this.windowsDisplayName = windowsDisplayName;
    }

    public WindowsPriority getWindowsPriority() {
        return windowsPriority;
    }

    public void setWindowsPriority(WindowsPriority windowsPriority) {
        this.windowsPriority = windowsPriority;
    }

    public ServiceAccount getServiceAccount() {
        return serviceAccount;
    }

    public void setServiceAccount(ServiceAccount serviceAccount) {
        this.serviceAccount = serviceAccount;
    }

    public boolean isKeepCurrentAccount() {
        return keepCurrentAccount;
    }

    public void setKeepCurrentAccount(boolean keepCurrentAccount) {
        this.keepCurrentAccount = keepCurrentAccount;
    }

    public boolean isRestartOnFailure() {
        return restartOnFailure;
    }

    public void setRestartOnFailure(boolean restartOnFailure) {
        this.restartOnFailure = restartOnFailure;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public String getMacosIdentifier() {
        return macosIdentifier;
    }

    public void setMacosIdentifier(String macosIdentifier) {
        this.macosIdentifier = macosIdentifier;
    }
}
