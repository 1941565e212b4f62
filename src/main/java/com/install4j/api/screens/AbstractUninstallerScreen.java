package com.install4j.api.screens;

/**
 * Base class for uninstaller screens.
 */
public abstract class AbstractUninstallerScreen extends AbstractInstallerOrUninstallerScreen implements UninstallerScreen {
}
