package com.install4j.api.actions;

/**
 * An action that runs in an installer.
 */
public interface InstallAction extends Action {
}
