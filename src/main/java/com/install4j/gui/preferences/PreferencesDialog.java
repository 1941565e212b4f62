package com.install4j.gui.preferences;

import com.welneria.framework.gui.AbstractPreferencesDialog;
import com.install4j.gui.MainFrame;

/**
 * Preferences dialog of the main window, with the Appearance, Updates and Miscellaneous pages.
 */
public class PreferencesDialog extends AbstractPreferencesDialog {
    private static final String PREFS_FILE_NAME = "install4j.preferences";
    /**
     * The default size is 480 by 480 pixels.
     */
    private static final int DEFAULT_WIDTH = 480;
    private static final int DEFAULT_HEIGHT = 480;

    public PreferencesDialog(MainFrame mainWindow) {
        super(mainWindow);
        initDialog();
    }

    @Override
    protected int getPreferredWidth() {
        return DEFAULT_WIDTH;
    }

    @Override
    protected int getPreferredHeight() {
        return DEFAULT_HEIGHT;
    }

    @Override
    protected String getHelpId() {
        return PREFS_FILE_NAME;
    }

    @Override
    protected String getDialogTitle() {
        return "Preferences";
    }

    public MainFrame getMainWindow() {
        // The constructor only accepts a MainFrame as parent, and this cast relies on that.
        return (MainFrame) getParentFrame();
    }

    @Override
    protected void initPages() {
        super.initPages();
        // The pages are added in this order after those of the base class.
        addPage("Appearance", new AppearancePage(this));
        addPage("Updates", new UpdatesPage(this));
        addPage("Miscellaneous", new MiscPage(this));
    }
}
