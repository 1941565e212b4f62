package com.install4j.api.beans;

import java.io.File;

/**
 * A file that lives outside the distribution tree and is referenced by a bean property. Its
 * path may be relative to the project file and is relocated when the project moves.
 */
public class ExternalFile extends File {

    public ExternalFile(String pathname) {
        super(pathname);
    }

    public ExternalFile(File file) {
        super(file.getPath());
    }
}
