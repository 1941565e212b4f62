/*
 * Builds the list of choices for an enumeration-style property from a class that is either a Java
 * enum or a class whose public upper-case fields hold instances of that class. Each accepted value
 * becomes an entry labelled with its toString(), paired with an icon looked up in the optional
 * icon map. An optional set of allowed values filters the entries, and a null set admits every
 * value.
 */
package com.install4j.gui.views.installer.beaninfos.converters;

import com.install4j.api.beaninfo.EnumerationMapEntry;
import com.install4j.api.beaninfo.EnumerationMapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

public class ConstantsEnumerationMapper implements EnumerationMapper {
  private Class enumClass;
  private Map iconMap;
  private Set allowedValues;
  private String context;

  public ConstantsEnumerationMapper(Class enumClass, Map iconMap) {
    // A null allowed-value set means no filtering, so every constant is offered.
    this(enumClass, iconMap, null, "defaultEnumContext");
  }

  public ConstantsEnumerationMapper(Class enumClass, Map iconMap, Set allowedValues, String context) {
    this.enumClass = enumClass;
    this.iconMap = iconMap;
    this.allowedValues = allowedValues;
    this.context = context;
  }

  @Override
  public Class getEnumerationClass() {
    return enumClass;
  }

  @Override
  public EnumerationMapEntry[] getEnumerationMapEntries() {
    List entries = new ArrayList();
    // Real enums are listed in declaration order as returned by getEnumConstants().
    if (enumClass.isEnum()) {
      Object[] constants = enumClass.getEnumConstants();
      for (int i = 0; i < constants.length; i++) {
        Object o = constants[i];
        if (isAllowed(o)) {
          entries.add(new EnumerationMapEntry(o.toString(), o, getIcon(o)));
        }
      }
    } else {
      // getFields() yields only public fields, inherited ones included. Reading a non-static field
      // with get(null) throws, and the catch below skips that field silently.
      for (Field declaredField : enumClass.getFields()) {
        try {
          String fieldName = declaredField.getName();
          if (fieldName.toUpperCase().equals(fieldName)) {
            Object fieldValue = declaredField.get(null);
            // The value's runtime class must equal enumClass exactly, so subclass instances are
            // left out. For example, a field RED holding an instance of enumClass is kept, while a
            // field named Red is rejected by the upper-case test above.
            if (fieldValue != null && fieldValue.getClass() == enumClass && isAllowed(fieldValue)) {
              entries.add(new EnumerationMapEntry(fieldValue.toString(),
                  fieldValue, getIcon(fieldValue)));
            }
          }
        } catch (Exception e) {
          // ignore
        }
      }
    }
    return (EnumerationMapEntry[])entries.toArray(new EnumerationMapEntry[entries.size()]);
  }

  private Icon getIcon(Object item) {
    return iconMap != null ? (Icon)iconMap.get(item) : null;
  }

  private boolean isAllowed(Object item) {
    return allowedValues == null || allowedValues.contains(item);
  }

  @Override
  public String getContext() {
    return context;
  }
}
