/*
 * Where a file comes from: internal, external, or either one.
 */
package com.install4j.gui.views.installer.dialogs;

public enum FileLocation {
  INTERNAL,
  EXTERNAL,
  INTERNAL_OR_EXTERNAL
}
