/*
 * Pairs a source file with the name it is stored under in a media file; by default that name is
 * the file's own name.
 */
package com.install4j.archive3;

import java.io.File;

public class MediaFileEntry {

    private File file;
    private String name;

    public MediaFileEntry(File file) {
        this.file = file;
        this.name = file.getName();
    }

    public MediaFileEntry(File file, String name) {
        this.file = file;
        this.name = name;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }
}
