package com.welneria.framework.files;

import java.io.File;

/**
 * Something that stands for files taken from a directory on disk, e.g. a node of a file tree.
 */
public interface BaseDirectoryProvider {

    /**
     * The directory the files come from; a relative one is resolved by the caller.
     */
    File getBaseDirectory();
}
