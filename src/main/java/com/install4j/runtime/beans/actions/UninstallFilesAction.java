package com.install4j.runtime.beans.actions;

import com.install4j.api.actions.AbstractUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "uninstall files" action as the IDE edits and stores it.
 */
public class UninstallFilesAction extends AbstractUninstallAction implements SystemLoaded {
}
