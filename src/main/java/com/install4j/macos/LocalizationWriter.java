/*
 * Writes macOS Localizable.strings files. writeLprojDirectory creates "<language>.lproj" under a
 * base directory and writes a UTF-16LE byte order mark. It then writes the error keys, and the UI
 * keys only when asked. writeStrings turns each bundle value into a "key"="value"; line.
 */
package com.install4j.macos;

import com.torsara.config.LanguageSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ResourceBundle;

public class LocalizationWriter {
    public static final String[] UI_KEYS = {"WizardCaption", "PrepareInstaller", "ButtonCancel", "DownloadingJre", "DownloadJreError", "DownloadProgress" };
    public static final String[] ERROR_KEYS = {"melmedor.NoJvmFound", "melmedor.InternalError"};

    public static File writeLprojDirectory(LanguageSettings language, File baseDir, boolean uiKeys) throws IOException {
        File f = new File(baseDir, language.getLanguage() + ".lproj");
        f.mkdir();
        File localizableFile = new File(f, "Localizable.strings");
        FileOutputStream fileOutputStream = new FileOutputStream(localizableFile);
        // 0xFF 0xFE is the UTF-16LE byte order mark, written straight to the stream before the
        // encoding writer wraps it.
        fileOutputStream.write(0xff);
        fileOutputStream.write(0xfe);
        PrintWriter pw = new PrintWriter(new OutputStreamWriter(fileOutputStream, "UTF-16LE"));
        try {
            ResourceBundle resourceBundle = language.getBundle();
            writeStrings(pw, resourceBundle, ERROR_KEYS);
            if (uiKeys) {
                writeStrings(pw, resourceBundle, UI_KEYS);
            }
        } finally {
            pw.close();
        }
        return f;
    }

    public static void writeStrings(PrintWriter pw, ResourceBundle resourceBundle, String[] keys) {
        for (String k : keys) {
            // Percent signs are doubled first, so literal % is not read as a format specifier; a
            // missing key throws MissingResourceException.
            String value = resourceBundle.getString(k).replaceAll("%", "%%");
            if (value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length()-1);
            }

            value = value.replaceAll("\"", "\\\\\"");
            for (int i = 0; ; i++) {
                // Replaces {0}, {1}, … with %1$@, %2$@ in turn, stopping at the first index not
                // present. "{0} of {1}" becomes "%1$@ of %2$@", but "{1}" alone stays unchanged
                // because the loop stops at i=0.
                String newValue = value.replaceAll("\\{" + i + "}", "%" + (i+1) + "\\$@");
                if (newValue.equals(value))
                    break;
                value = newValue;
            }
            // Line breaks become a literal backslash-n, so each entry stays on one line.
            value = value.replaceAll("\\n", "\\\\n");

            pw.println("\"" + k + "\"=\"" + value + "\";");
        }
    }
}
