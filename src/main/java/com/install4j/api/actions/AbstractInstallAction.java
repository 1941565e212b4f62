package com.install4j.api.actions;

/**
 * Base class for installer actions.
 */
public abstract class AbstractInstallAction implements InstallAction {
}
