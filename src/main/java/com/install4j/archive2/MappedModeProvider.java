/*
 * Chooses Unix permission modes for archive entries and drops external-root marker entries. Any
 * path inside a bundle's Contents/MacOS folder gets 0755. Otherwise, with an override map, a
 * directory takes an octal mode string and a file takes its InstallEntry's effective mode, both
 * looked up by the path relative to root. Without an override, directories get 0755 and files get
 * 0644.
 */
package com.install4j.archive2;

import com.install4j.config.files.InstallEntry;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class MappedModeProvider extends FileRanker {
  private Map modeOverrides;
  // used for dereferencing relative path names
  private File root;

  public MappedModeProvider(Map modeOverrides, File root) {
    this.modeOverrides = modeOverrides;
    this.root = root;
  }

  @Override
  public boolean accepts(File file) {
    // Entries named with the external-root prefix are left out, and FileTreeWalker then skips
    // their whole subtree.
    return !file.getName().startsWith(".i4j_external_");
  }

  @Override
  public int rank(File file) {
    if (file.getAbsolutePath().replace('\\', '/').contains("/Contents/MacOS/"))
      return 0755;

    if (modeOverrides != null) {
      String relativePath = null;
      try {
        relativePath = InstallerPaths.getRelativePath(file, root);
      } catch (IOException e) {
      }
      if (file.isDirectory()) {
        // Directory overrides are octal strings; e.g. "750" parses to 0750.
        String mode = (String)modeOverrides.get(relativePath);
        if (mode != null) {
          return Integer.parseInt(mode, 8);
        } else {
          return 0755;
        }
      } else {
        // File values are InstallEntry objects, so one map holds different value types for files
        // and directories.
        InstallEntry entry = (InstallEntry)modeOverrides.get(relativePath);
        if (entry != null) {
          return Integer.parseInt(entry.getEffectiveFileMode(), 8);
        } else {
          return 0644;
        }
      }
    } else {
      if (file.isDirectory()) {
        return 0755;
      } else {
        return 0644;
      }
    }
  }
}
