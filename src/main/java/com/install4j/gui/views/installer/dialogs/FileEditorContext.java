/*
 * Carries a file property's editing settings for the property table: location, size limit, filter
 * description and extensions, content type and an external flag. Equality and hash code depend
 * only on the content type, so any two contexts with the same type match. The three shared
 * constants set only a content type.
 */
package com.install4j.gui.views.installer.dialogs;

import com.install4j.api.beaninfo.FileContentType;
import com.jidesoft.grid.EditorContext;

public class FileEditorContext extends EditorContext {
  public static final FileEditorContext OTHER = new FileEditorContext(FileContentType.OTHER);
  public static final FileEditorContext TEXT = new FileEditorContext(FileContentType.TEXT);
  public static final FileEditorContext HTML = new FileEditorContext(FileContentType.HTML);

  private FileLocation location;
  private int limit;
  private String description;
  private String[] extensions;
  private FileContentType contentType;
  private boolean external;

  public FileEditorContext(FileLocation location, int limit, String description, String[] extensions, FileContentType contentType, boolean external) {
    // Every context passes an empty name to EditorContext.
    super("");
    this.location = location;
    this.limit = limit;
    this.description = description;
    this.extensions = extensions;
    this.contentType = contentType;
    this.external = external;
  }

  /**
   * Leaves location, description and extensions null, limit 0 and external false.
   */
  private FileEditorContext(FileContentType fileContentType) {
    super("");
    this.contentType = fileContentType;
  }

  public FileLocation getLocation() {
    return location;
  }

  public int getLimit() {
    return limit;
  }

  public String getDescription() {
    return description;
  }

  public String[] getExtensions() {
    return extensions;
  }

  public FileContentType getContentType() {
    return contentType;
  }

  public boolean isExternal() {
    return external;
  }

  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    FileEditorContext context = (FileEditorContext) o;

    // contentType is dereferenced directly, so a context built with a null content type throws
    // here.
    if (!contentType.equals(context.contentType)) return false;

    return true;
  }

  public int hashCode() {
    return contentType.hashCode();
  }
}
