/*
 * Adapts one LanguageSettings entry to the bundle table. getValue reads the resolved language name
 * or the custom file path from the entry, and setValue writes only the file path, notifying the
 * panel when it actually changes.
 */
package com.install4j.gui.views.general.language;

import com.torsara.config.LanguageSettings;
import com.welneria.framework.gui.table.rows.TableRow;

public class BundleRow extends TableRow<BundleColumn> {

  private LanguageSettings entry;
  private BundleListPanel owner;

  public BundleRow(LanguageSettings entry, BundleListPanel owner) {
    this.entry = entry;
    this.owner = owner;
  }

  public LanguageSettings getEntry() {
    return entry;
  }

  @Override
  protected Object getValue(BundleColumn col) {
    switch (col) {
      case LANGUAGE_NAME:
        return entry.resolveSettings().getName();
      case CUSTOM_LOCALIZATION_FILE:
        // Called with false, the same argument setValue uses when it compares the old value.
        return entry.getCustomLocalizationFile(false);
      default:
        throw new RuntimeException(col.toString());
    }
  }

  @Override
  protected void setValue(Object value, BundleColumn col) {
    switch (col) {
      case CUSTOM_LOCALIZATION_FILE:
        // An unchanged value is skipped, so re-committing the same path does not trigger a refresh
        // of the languages view.
        if (!entry.getCustomLocalizationFile(false).equals(value)) {
          entry.setCustomLocalizationFile((String) value);
          owner.onChanged();
        }
        break;
      // The language name column is not writable; any attempt to set it throws.
      default:
        throw new RuntimeException(col.toString());
    }
  }

  @Override
  protected Class getColumnEnumClass() {
    return BundleColumn.class;
  }
}
