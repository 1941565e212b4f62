/*
 * Entry for a symbolic link that stores its target text. The mode is always octal 777 (511).
 */
package com.install4j.archive;

public class SymlinkEntry extends ArchiveEntry {

  private static final int DEFAULT_MODE = Integer.parseInt("777", 8);

  private String linkTarget;

  public SymlinkEntry(String name, String linkTarget) {
    super(name, DEFAULT_MODE);
    this.linkTarget = linkTarget;
  }

  public String getLinkTarget() {
    return linkTarget;
  }
}
