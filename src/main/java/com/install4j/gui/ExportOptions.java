/*
 * Holds the settings for one HTML export: a print-IDs flag, read from the user settings under the
 * export key and changeable for this export, together with the frame the export belongs to.
 */
package com.install4j.gui;

import com.install4j.config.UserSettings;

public class ExportOptions {
    public static final String EXPORT_KEY = "export";

    private boolean printIds;
    private MainFrame frame;

    public ExportOptions(MainFrame frame) {
        this.frame = frame;
        this.printIds = UserSettings.getInstance().isShowId(EXPORT_KEY);
    }

    public boolean isPrintIds() {
        return printIds;
    }

    public void setPrintIds(boolean printIds) {
        this.printIds = printIds;
    }

    public MainFrame getFrame() {
        return frame;
    }
}
