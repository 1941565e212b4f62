/*
 * Icon mode selector that reads the chosen mode from, and stores it into, the main frame icon mode
 * of the shared UserSettings instance.
 */
package com.install4j.gui;

import com.welneria.framework.gui.IconModeSelector;
import com.welneria.framework.util.IconMode;
import com.install4j.config.UserSettings;

import java.awt.event.ActionListener;

public class ConfigurationPanel extends IconModeSelector implements ActionListener {
    @Override
    protected void applyIconMode(IconMode position) {
        UserSettings.getInstance().setMainFrameIconMode(position);
    }

    @Override
    protected IconMode getIconMode() {
        return UserSettings.getInstance().getMainFrameIconMode();
    }
}
