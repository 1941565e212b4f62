package com.install4j.gui.views.installer.extensions;

import java.util.Map;

/**
 * Callback for one flagged manifest entry; returning true marks the manifest as having extensions.
 */
public interface EntryHandler {
  public boolean handleEntry(Map.Entry entry);
}
