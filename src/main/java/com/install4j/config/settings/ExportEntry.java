/*
 * Adds an export name to DirectoryPresets. The name is stored as an "export" text entry next to
 * the base presets through the writeExtraPresets and readExtraPresets hooks.
 */
package com.install4j.config.settings;

import com.app.splash.license.DirectoryPresets;

import org.jdom.Element;

public class ExportEntry extends DirectoryPresets {
    private static final String EXPORT_KEY = "export";

    private String exportName = "";

    public String getExportName() {
        return exportName;
    }

    /**
     * This setter fires no property change, unlike the setters in the other config classes here.
     */
    public void setExportName(String exportName) {
        this.exportName = exportName;
    }

    @Override
    protected void writeExtraPresets(Element element) {
        writeText(element, EXPORT_KEY, exportName);
    }

    @Override
    protected void readExtraPresets(Element element) {
        // The current name is the default, so a missing export entry keeps the existing value.
        exportName = readText(element, EXPORT_KEY, exportName);
    }
}
