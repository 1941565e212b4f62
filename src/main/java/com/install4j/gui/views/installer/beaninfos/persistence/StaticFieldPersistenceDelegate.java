/*
 * Encodes an object as a read of whichever public field of the given class holds that exact
 * instance. Decoding then fetches the field value instead of constructing a new object.
 */
package com.install4j.gui.views.installer.beaninfos.persistence;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.lang.reflect.Field;

public class StaticFieldPersistenceDelegate extends PersistenceDelegate {

  private Class type;

  public StaticFieldPersistenceDelegate(Class type) {
    this.type = type;
  }

  @Override
  protected boolean mutatesTo(Object oldInstance, Object newInstance) {
    // Only the identical instance counts as equivalent.
    return oldInstance == newInstance;
  }

  @Override
  protected Expression instantiate(Object oldInstance, Encoder out) {
    Field[] fields = type.getFields();
    for (int i = 0; i < fields.length; i++) {
      Field field = fields[i];
      try {
        // The field is read statically. The first field in getFields() order holding the same
        // reference wins, and the expression becomes field.get(null).
        if (field.get(null) == oldInstance) {
          return new Expression(oldInstance, field, "get", new Object[] { null });
        }
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
    // Reached when no public field holds the instance.
    return null;
  }
}
