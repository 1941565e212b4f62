/*
 * Converts a map of string keys and values to a single line of semicolon-separated key=value pairs
 * and parses such a line back. toString wraps an entry in double quotes when its key or value
 * contains a semicolon. fromString hands the splitting to HtmlUtils.split and keeps entries in
 * text order in a LinkedHashMap.
 */
package com.install4j.gui.views.installer.beaninfos.converters;

import com.welneria.framework.util.HtmlUtils;
import com.install4j.api.beaninfo.PropertyConverter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MapPropertyConverter implements PropertyConverter {

  private String context;
  private Class customizerClass;

  public MapPropertyConverter(String context, Class customizerClass) {
    this.context = context;
    this.customizerClass = customizerClass;
  }

  @Override
  public Class getPropertyClass() {
    return Map.class;
  }

  @Override
  public String getContext() {
    return context;
  }

  @Override
  public String toString(Object value) {
    Map map = (Map)value;
    StringBuilder sb = new StringBuilder();
    for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
      if (sb.length() > 0) {
        sb.append(';');
      }
      Map.Entry entry = (Map.Entry)iterator.next();
      String key = (String)entry.getKey();
      String value1 = (String)entry.getValue();
      // Only a semicolon triggers quoting, and the quotes wrap the whole pair. For example, {a=1,
      // b=x;y} becomes a=1;"b=x;y". A null value throws here, and a non-String key or value fails
      // at the casts above.
      boolean hasSpecialCharacters = key.contains(";") || value1.contains(";");
      if (hasSpecialCharacters) {
        sb.append('"');
      }
      sb.append(key);
      sb.append('=');
      sb.append(value1);
      if (hasSpecialCharacters) {
        sb.append('"');
      }
    }
    return sb.toString();
  }

  @Override
  public boolean supportsFromString() {
    return true;
  }

  @Override
  public Object fromString(String s) {
    List vars = new ArrayList();
    HtmlUtils.split(vars, s, ";");
    Map result = new LinkedHashMap();
    for (Iterator iterator = vars.iterator(); iterator.hasNext();) {
      String entry = (String)iterator.next();
      // A limit of 2 keeps any later '=' in the value, so k=v=w gives key k and value v=w. An
      // entry without '=' maps to an empty string, and a repeated key keeps its last value.
      String[] parts = entry.split("=", 2);
      result.put(parts[0], parts.length == 2 ? parts[1] : "");
    }
    return result;
  }

  @Override
  public Class getPropertyCustomizerClass() {
    return customizerClass;
  }
}
