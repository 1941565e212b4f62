package com.install4j.api.events;

import java.util.EventListener;

/**
 * Listener for the events of an installer or uninstaller.
 */
public interface InstallerEventListener extends EventListener {
}
