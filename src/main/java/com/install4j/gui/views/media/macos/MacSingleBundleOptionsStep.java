/*
 * Informational wizard page with no input that only shows a hint: a single bundle archive has no
 * installation directory and can be moved as a whole. It overrides neither loadSettings nor
 * saveSettings, so it reads and writes no config values of its own.
 */
package com.install4j.gui.views.media.macos;

import com.welneria.framework.gui.HintLabel;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media.PlatformWizardStep;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class MacSingleBundleOptionsStep extends PlatformWizardStep {
    private static final String CLASS_NAME = MacSingleBundleOptionsStep.class.getName();
    /**
     * Settings key returned by getKey.
     */
    private static final String settingsKey = "install4j.steps.media.steps.installerOptions";

    public MacSingleBundleOptionsStep(MediaFileWizard wizard) {
        super(wizard, CLASS_NAME);
        initPage();
    }

    @Override
    public String getDisplayName() {
        return "Installer options";
    }

    @Override
    protected String getTitle() {
        return "Configure installer options";
    }

    @Override
    public String getKey() {
        return settingsKey;
    }

    @Override
    protected JPanel buildPanel() {
        // A single growing column makes the hint label fill the page width.
        JPanel panel = new JPanel(new MigLayout("insets 0", "[grow]", "[]"));
        panel.add(new HintLabel("No installation directory can be set for a single bundle archive.\n\n"
                + "All files in a single bundle are in contained in a single directory whose name is determined by the name of the main launcher. "
                + "The user can move the entire bundle somewhere else by dragging the displayed icon.\n\n"), "growx");
        return panel;
    }
}
