/*
 * Holds the icon choices edited by IconPanel: whether the icon is customised, the cross-platform
 * image files, and the ICO and ICNS paths, where an empty path means no specific file. Equality
 * compares all four values, the file arrays element by element.
 */
package com.install4j.gui.views.icon;

import java.io.File;
import java.util.Arrays;

public class IconSettings {
    private boolean customized;
    private File[] files;
    /**
     * Both paths default to empty strings, which equals relies on unless a setter stores null.
     */
    private String icoPath = "";
    private String icnsPath = "";

    public boolean isCustomized() {
        return customized;
    }

    public void setCustomized(boolean customized) {
        this.customized = customized;
    }

    public File[] getFiles() {
        return files;
    }

    public void setFiles(File[] files) {
        this.files = files;
    }

    public String getIcoPath() {
        return icoPath;
    }

    public void setIcoPath(String icoPath) {
        this.icoPath = icoPath;
    }

    public String getIcnsPath() {
        return icnsPath;
    }

    public void setIcnsPath(String icnsPath) {
        this.icnsPath = icnsPath;
    }

    @Override
    public String toString() {
        return customized ? "[customized icon]" : "[default icon]";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IconSettings that = (IconSettings) o;

        if (customized != that.customized) return false;
        if (!icnsPath.equals(that.icnsPath)) return false;
        if (!icoPath.equals(that.icoPath)) return false;
        // Arrays.equals treats two null arrays as equal and compares the files element by element
        // in order.
        if (!Arrays.equals(files, that.files)) return false;

        return true;
    }
}
