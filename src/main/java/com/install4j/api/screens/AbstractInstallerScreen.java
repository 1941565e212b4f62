package com.install4j.api.screens;

/**
 * Base class for installer screens.
 */
public abstract class AbstractInstallerScreen extends AbstractInstallerOrUninstallerScreen implements InstallerScreen {
}
