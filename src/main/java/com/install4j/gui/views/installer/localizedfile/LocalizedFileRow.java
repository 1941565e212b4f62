/*
 * One table row that pairs a language with its optional external file. Only the file column
 * accepts edits, and setValue reports real changes to the owning table.
 */
package com.install4j.gui.views.installer.localizedfile;

import com.torsara.config.LanguageSettings;
import com.install4j.api.beans.ExternalFile;

public class LocalizedFileRow extends com.welneria.framework.gui.table.rows.TableRow<LocalizedFileColumn> {
    private LanguageSettings language;
    private ExternalFile externalFile;
    private LocalizedFileTable table;

    public LocalizedFileRow(LanguageSettings language, ExternalFile externalFile, LocalizedFileTable table) {
        this.language = language;
        this.externalFile = externalFile;
        this.table = table;
    }

    public LanguageSettings getLanguage() {
        return language;
    }

    public ExternalFile getExternalFile() {
        return externalFile;
    }

    /**
     * The language column shows the resolved settings name. The file column shows the path, or an
     * empty string when there is no file, and any other column throws.
     */
    protected Object getValue(LocalizedFileColumn column) {
        switch(column) {
            case LANGUAGE_NAME: return getLanguage().resolveSettings().getName();
            case LOCALIZED_FILE: return externalFile == null ? "" : externalFile.getPath();
            default: throw new RuntimeException(column.toString());
        }
    }

    /**
     * The path is trimmed before comparing. A blank path clears an existing file, and a new or
     * different path replaces it, and only those two cases call markModified. For example, "
     * a.txt " against an existing "a.txt" changes nothing. Any other column throws.
     */
    protected void setValue(Object value, LocalizedFileColumn column) {
        switch(column) {
            case LOCALIZED_FILE:
                String path = ((String) value).trim();
                if (path.equals("")) {
                    if (externalFile != null) {
                        externalFile = null;
                        table.markModified();
                    }
                } else if (externalFile == null || !path.equals(externalFile.getPath())) {
                    externalFile = new ExternalFile(path);
                    table.markModified();
                }
                break;
            default: throw new RuntimeException(column.toString());
        }
    }

    protected Class getColumnEnumClass() {
        return LocalizedFileColumn.class;
    }
}
