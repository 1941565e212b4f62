package com.install4j.gui.views.installer.extensions;

import java.util.Map;

/**
 * Receives a flagged manifest entry with its loaded class; returning true counts as found.
 */
public interface ClassEntryHandler {
  public boolean handleClass(Map.Entry entry, Class cls);
}
