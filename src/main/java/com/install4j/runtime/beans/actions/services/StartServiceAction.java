/*
 * Holds the settings for starting a service: the same launcher id, executable and service name
 * fields as StopServiceAction, all starting as "", plus an autostartOnly flag. Setters store
 * values without checks, so this bean does not decide which identifying field takes precedence.
 */
package com.install4j.runtime.beans.actions.services;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "start service" action as the IDE edits and stores it.
 */
public class StartServiceAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private String launcherId = "";
    private String executable = "";
    private String serviceName = "";
    /**
     * False by default. InstallServiceAction keeps a separate autoStart field that defaults to
     * true, and nothing here links the two.
     */
    private boolean autostartOnly;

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

    public boolean isAutostartOnly() {
        return autostartOnly;
    }

    public void setAutostartOnly(boolean autostartOnly) {
        this.autostartOnly = autostartOnly;
    }
}
