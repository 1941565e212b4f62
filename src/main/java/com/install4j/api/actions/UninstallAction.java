package com.install4j.api.actions;

/**
 * An action that runs in an uninstaller.
 */
public interface UninstallAction extends Action {
}
