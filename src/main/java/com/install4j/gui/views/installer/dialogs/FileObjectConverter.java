/*
 * Converts table text to file values and back: a value is shown as its path, and text is parsed
 * into an ExternalFile.
 */
package com.install4j.gui.views.installer.dialogs;

import com.install4j.api.beans.ExternalFile;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import java.io.File;

public class FileObjectConverter implements ObjectConverter {
  public boolean supportToString(Object value, ConverterContext context) {
    return true;
  }

  public String toString(Object value, ConverterContext context) {
    return value != null ? ((File) value).getPath() : "";
  }

  public boolean supportFromString(String string, ConverterContext context) {
    return true;
  }

  public Object fromString(String string, ConverterContext context) {
    // Null or whitespace-only text gives null; any other text becomes an ExternalFile as is,
    // without trimming.
    return string == null || string.trim().length() == 0 ? null : new ExternalFile(string);
  }

}
