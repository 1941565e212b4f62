package com.install4j.api.actions;

/**
 * Base class for uninstaller actions.
 */
public abstract class AbstractUninstallAction implements UninstallAction {
}
