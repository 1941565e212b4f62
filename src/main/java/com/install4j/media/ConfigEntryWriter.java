/*
 * Writes one line per media file with four tab-separated fields: displayed id, platform, name and
 * the canonical path of the given file, ended by the writer's line separator.
 */
package com.install4j.media;

import com.install4j.config.media.InstallerMediaConfig;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

class ConfigEntryWriter {
    private InstallerMediaConfig entry;
    private File file;

    ConfigEntryWriter(InstallerMediaConfig entry, File file) {
        this.entry = entry;
        this.file = file;
    }

    public void writeTo(PrintWriter out) throws IOException {
        out.print(entry.getDisplayedId());
        out.print("\t");
        out.print(entry.getPlatform());
        out.print("\t");
        out.print(entry.getName(true));
        out.print("\t");
        // getCanonicalPath can throw, and the first three fields have already been printed when it
        // does.
        out.print(file.getCanonicalPath());
        out.println();
    }
}
