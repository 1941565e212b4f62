/*
 * Base for ranking files. By default it accepts every file.
 */
package com.install4j.archive2;

import java.io.File;

public abstract class FileRanker {
    public boolean accepts(File file) {
        return true;
    }

    public abstract int rank(File file);
}
