/*
 * Encodes java.io.File objects for long-term bean persistence through the File(String)
 * constructor. Backslashes in the path are turned into forward slashes when the file is written.
 */
package com.install4j.gui.views.installer.beaninfos.persistence;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Expression;
import java.io.File;

public class FilePersistenceDelegate extends DefaultPersistenceDelegate {
  private static final String[] PATH_PROPERTY_NAMES = new String[] { "path" };

  public FilePersistenceDelegate() {
    super(PATH_PROPERTY_NAMES);
  }

  @Override
  protected boolean mutatesTo(Object oldInstance, Object newInstance) {
    // Treats the two files as equivalent when the new path equals the old one with slashes
    // normalised. For example, old a\b and new a/b match.
    if (oldInstance != null && newInstance != null && ((File)newInstance).getPath().equals(((File)oldInstance).getPath().replace('\\', '/'))) {
      return true;
    } else {
      return super.mutatesTo(oldInstance, newInstance);
    }
  }

  @Override
  protected Expression instantiate(Object oldInstance, Encoder out) {
    // Rebuilds the file as new File(path) with every backslash replaced by '/'.
    return new Expression(oldInstance, oldInstance.getClass(), "new", new Object[] { ((File)oldInstance).getPath().replace('\\', '/') });
  }
}
