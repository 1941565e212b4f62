/*
 * Value pair of a file's relative target path and the copied target file, as stored in
 * FileCollector's source map.
 */
package com.install4j.archive2;

import java.io.File;

public class FileMapping {

    private String targetPath;
    private File sourceFile;

    public FileMapping(String targetPath, File sourceFile) {
        this.targetPath = targetPath;
        this.sourceFile = sourceFile;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public File getSourceFile() {
        return sourceFile;
    }
}
