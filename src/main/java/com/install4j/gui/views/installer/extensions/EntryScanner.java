/*
 * Manifest scanner that passes each flagged entry to an EntryHandler. It skips any entry name
 * already seen since the last reset, so each key is handled at most once per scan across all
 * manifests.
 */
package com.install4j.gui.views.installer.extensions;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EntryScanner extends ManifestScanner {
  private EntryHandler handler;
  private Set seenKeys = new HashSet();

  public EntryScanner(String[] resourcePaths, String[] attributes, EntryHandler handler) {
    super(resourcePaths, attributes);
    this.handler = handler;
  }

  protected boolean processEntry(Map.Entry entry, boolean log) {
    String key = (String) entry.getKey();
    if (log)
      System.err.println("Found entry " + key);
    // A repeated key is reported on stderr and returns false, so it adds nothing to the manifest's
    // found result.
    if (seenKeys.contains(key)) {
      System.err.println("duplicate entry " + key);
      return false;
    }
    seenKeys.add(key);
    return handler.handleEntry(entry);
  }

  protected void reset() {
    seenKeys.clear();
  }
}
