/*
 * Connects the generic icon panel to the launcher being edited. readSettings copies the icon flag,
 * image files, ICO path and ICNS path from the launcher into a new IconSettings. applySettings
 * writes an IconSettings back and splits the fields between the LauncherConfig and its nested
 * ExecutableConfig. Validation goes to the owning LauncherIconStep. The three private helpers
 * return the wizard, its launcher and the launcher's ExecutableConfig, looked up again on every
 * call.
 */
package com.install4j.gui.views.launcher2;

import com.welneria.framework.gui.table.rows.RowTablePanel;
import com.app.splash.ExecutableConfig;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.gui.views.icon.IconPanel;
import com.install4j.gui.views.icon.IconSettings;
import com.install4j.gui.views.launcher.LauncherWizard;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JTextField;

public class LauncherIconEditor extends IconPanel {
    private LauncherIconStep iconStep;

    public LauncherIconEditor(LauncherIconStep iconStep) {
        super(iconStep.getLauncherWizard().getHost());
        this.iconStep = iconStep;
    }

    @Override
    public void refresh() {
    }

    @Override
    protected IconSettings readSettings() {
        final IconSettings iconSettings = new IconSettings();
        final ExecutableConfig config = registerListeners();
        final LauncherConfig launcherConfig = layoutComponents();

        // The customized flag and the ICO path come from the ExecutableConfig; the image files and
        // the ICNS path come from the LauncherConfig.
        iconSettings.setCustomized(config.isIconSet());

        final List imageFiles = launcherConfig.getIconImageFiles();
        // The list is converted to a File array of the list's size, so an empty list gives a
        // zero-length array.
        iconSettings.setFiles((File[]) imageFiles.toArray(new File[imageFiles.size()]));

        iconSettings.setIcoPath(config.getIconFile(false));
        iconSettings.setIcnsPath(launcherConfig.getIcnsFile(false));

        return iconSettings;
    }

    @Override
    protected void applySettings(IconSettings iconSettings) {
        final ExecutableConfig config = registerListeners();
        final LauncherConfig launcherConfig = layoutComponents();

        config.setIconSet(iconSettings.isCustomized());
        final File[] files = iconSettings.getFiles();
        // A null file array becomes an empty list, and the result is copied into a new ArrayList
        // before it is stored.
        launcherConfig.setIconImageFiles(new ArrayList(files == null ? Collections.emptyList() : Arrays.asList(files)));
        config.setIconFile(iconSettings.getIcoPath());
        launcherConfig.setIcnsFile(iconSettings.getIcnsPath());
    }

    @Override
    protected String getCheckBoxLabel() {
        return "Add icon to launcher";
    }

    @Override
    protected boolean validateTextField(JTextField textField, String id) {
        // Both validators report through the step, using "icon" as the first argument.
        return iconStep.checkNotEmpty("icon", textField, id);
    }

    @Override
    protected boolean validateField(RowTablePanel commonField, String id) {
        return iconStep.checkField("icon", commonField, id);
    }

    private LauncherWizard createComponents() {
        final LauncherWizard wizard = iconStep.getLauncherWizard();
        return wizard;
    }

    private LauncherConfig layoutComponents() {
        return createComponents().getLauncher();
    }

    private ExecutableConfig registerListeners() {
        return layoutComponents().getExecutableConfig().getExecutableConfig();
    }
}
