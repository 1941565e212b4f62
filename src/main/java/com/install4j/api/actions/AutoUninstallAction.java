package com.install4j.api.actions;

/**
 * An install action that the uninstaller undoes by itself, so it needs no uninstall action of its own.
 */
public interface AutoUninstallAction extends InstallAction {
}
