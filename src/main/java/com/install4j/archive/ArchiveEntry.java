/*
 * Base entry holding a slash-separated name and a permission mode. Ordering, equality and hashing
 * use the name only, so entries with the same name but a different mode or subclass count as
 * equal. The name is mutable. Renaming an entry while it sits in a sorted or hashed set leaves it
 * misplaced.
 */
package com.install4j.archive;

public class ArchiveEntry implements Cloneable, Comparable {

  protected String name;
  private int mode;

  public ArchiveEntry(String name, int mode) {
    this.name = name;
    this.mode = mode;
  }

  /**
   * Copies only the name and mode. Subclass fields are not carried over.
   */
  public ArchiveEntry(ArchiveEntry copy) {
    this.name = copy.name;
    this.mode = copy.mode;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * "a/b/c.txt" gives "c.txt". A name ending in "/" gives "".
   */
  public String getBaseName() {
    int slashIndex = name.lastIndexOf('/');
    if (slashIndex == -1) return name;
    else return name.substring(slashIndex + 1);
  }

  public int getMode() {
    return mode;
  }

  @Override
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      System.err.println(e.getMessage());
      return null;
    }
  }

  @Override
  public int compareTo(Object o) {
    return getName().compareTo(((ArchiveEntry) o).getName());
  }

  @Override
  public boolean equals(Object o) {
    return getName().equals(((ArchiveEntry) o).getName());
  }

  @Override
  public int hashCode() {
    return getName().hashCode();
  }

  @Override
  public String toString() {
    // Mode in octal with a leading zero, e.g. mode 493 prints "bin/run [0755]".
    return name + " [0" + Integer.toOctalString(mode) + "]";
  }

  /**
   * Removes every trailing slash: "dir///" becomes "dir".
   */
  public void trimTrailingSlashes() {
    while (name.endsWith("/")) {
      name = name.substring(0, name.length() - 1);
    }
  }


  /**
   * No-op hook. `FileEntry` overrides it.
   */
  public void adjustName() {}

  /**
   * Removes only one slash: "//a" becomes "/a".
   */
  public void trimLeadingSlash() {
    if (name.startsWith("/")) name = name.substring(1);
  }
}
