/*
 * One-way converter that shows a LocalizedExternalFile as text with one line for each language
 * mapping. Parsing is not supported: supportFromString is false and fromString returns null.
 */
package com.install4j.gui.views.installer.localizedfile;

import com.app.splash.MessageCatalog;
import com.app.splash.ResourceId;
import com.install4j.api.beans.LocalizedExternalFile;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import java.util.Iterator;
import java.util.Map;

public class LocalizedFileConverter implements ObjectConverter {
    public boolean supportToString(Object object, ConverterContext converterContext) {
        return true;
    }

    public boolean supportFromString(String string, ConverterContext converterContext) {
        return false;
    }

    public String toString(Object object, ConverterContext converterContext) {
        LocalizedExternalFile localizedExternalFile = (LocalizedExternalFile) object;
        // A null value shows as an empty string.
        if (localizedExternalFile == null) {
            return "";
        }
        StringBuilder buf = new StringBuilder();
        Map languageIdToExternalFile = localizedExternalFile.getLanguageIdToExternalFile();
        // An empty map shows the placeholder instead of nothing.
        if (languageIdToExternalFile.size() == 0) {
            buf.append("[No files defined]");
        } else {
            for (Iterator languageIt = languageIdToExternalFile.entrySet().iterator(); languageIt.hasNext();) {
                Map.Entry entry = (Map.Entry) languageIt.next();
                String languageId = (String) entry.getKey();
                // Ids that the message catalog cannot resolve are shown raw. For an entry mapping
                // an id to a file, the line is the language name, then " => ", then the value's
                // toString.
                ResourceId language = MessageCatalog.getInstance().getLanguage(languageId);
                if (language == null) {
                    buf.append(languageId);
                } else {
                    buf.append(language.getName());
                }
                buf.append(" => ");
                buf.append(entry.getValue());
                // Every line ends in a newline, the last one included, and lines follow the map's
                // iteration order.
                buf.append("\n");
            }
        }
        return buf.toString();
    }

    public Object fromString(String string, ConverterContext converterContext) {
        return null;
    }
}
