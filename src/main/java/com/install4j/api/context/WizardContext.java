package com.install4j.api.context;

/**
 * Access to the wizard that shows the screens of an installer or uninstaller.
 */
public interface WizardContext {
}
