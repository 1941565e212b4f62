/*
 * Manifest scanner that treats each flagged entry name as a class file path, loads that class and
 * passes the entry and class to a ClassEntryHandler. Class names already handled since the last
 * reset are rejected, so each class reaches the handler at most once per scan.
 */
package com.install4j.gui.views.installer.extensions;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ClassEntryScanner extends ManifestScanner {
  private static final String CLASS_SUFFIX = ".class";

  /**
   * Holds the class names handled since the current scan began; reset clears it.
   */
  private Set loadedClasses = new HashSet();
  private ClassEntryHandler handler;

  public ClassEntryScanner(String[] resourcePaths, String[] attributes, ClassEntryHandler handler) {
    super(resourcePaths, attributes);
    this.handler = handler;
  }

  protected boolean processEntry(Map.Entry entry, boolean log) {
    String classPath = (String) entry.getKey();
    // For example, a/b/Foo.class becomes a.b.Foo, while a name without the suffix only has its
    // slashes converted.
    String className = classPath.replace('/', '.');
    if (classPath.endsWith(CLASS_SUFFIX)) {
      className = className.substring(0, className.length() - CLASS_SUFFIX.length());
    }
    if (log)
      System.err.println("Found class " + className);

    Class cls;
    try {
      // Loading happens before the duplicate check, so a duplicate is still loaded. A load that
      // throws an Exception is printed, is never recorded and counts as not found.
      cls = Class.forName(className);
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    if (loadedClasses.contains(className)) {
      System.err.println("duplicate class " + className);
      return false;
    }
    loadedClasses.add(className);
    return handler.handleClass(entry, cls);
  }

  protected void reset() {
    loadedClasses.clear();
  }
}
