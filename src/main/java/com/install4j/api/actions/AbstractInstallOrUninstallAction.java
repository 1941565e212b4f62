package com.install4j.api.actions;

/**
 * Base class for actions that can run in installers and in uninstallers.
 */
public abstract class AbstractInstallOrUninstallAction implements InstallAction, UninstallAction {
}
