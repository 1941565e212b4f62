/*
 * Wizard page that picks the single GUI launcher for a Mac media file and stores its id in the
 * config, which must implement LauncherIdHolder. loadSettings selects the stored id in a combo box
 * filtered to enabled GUI launchers, and validatePage delegates to that combo box. saveSettings
 * writes the chosen id back, and writeHtml resolves the id to the launcher's display name for the
 * report.
 */
package com.install4j.gui.views.media.macos;

import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.gui.HintLabel;
import com.app.splash.ExecutableMode;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.config.media.LauncherIdHolder;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media.PlatformWizardStep;
import com.install4j.gui.views.media2.LauncherComboBox;

import java.io.PrintWriter;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class MacLauncherStep extends PlatformWizardStep {
    private static final String CLASS_NAME = MacLauncherStep.class.getName();
    private static final String settingsKey = "install4j.steps.media.steps.macLauncher";

    private LauncherComboBox launcherChooser;

    public MacLauncherStep(MediaFileWizard wizard) {
        super(wizard, CLASS_NAME);
        initPage();
    }

    @Override
    public boolean validatePage() {
        return launcherChooser.validateLauncher(this);
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        String launcherName = getLauncherName(getWizard().getMediaFile());
        launcherChooser.setSelectedId(launcherName);
    }

    private String getLauncherName(InstallerMediaConfig config) {
        // Casts the config, so any media config that is not a LauncherIdHolder throws
        // ClassCastException.
        return ((LauncherIdHolder) config).getLauncherId();
    }

    @Override
    public void saveSettings() {
        InstallerMediaConfig mediaConfig = getWizard().getMediaFile();
        String launcherName = launcherChooser.getLauncherId(mediaConfig, getWizard());
        // An empty id is not saved, so the previously stored launcher id stays in place.
        if (launcherName.length() > 0) {
            ((LauncherIdHolder) mediaConfig).setLauncherId(launcherName);
        }
    }

    @Override
    public String getDisplayName() {
        return "Launcher";
    }

    @Override
    protected String getTitle() {
        return "Select launcher for media file";
    }

    @Override
    public String getKey() {
        return settingsKey;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        launcherChooser = new LauncherComboBox(getOwner());
        // Restricting to GUI mode and excluding disabled launchers matches the hint that only one
        // GUI launcher is supported.
        launcherChooser.setTypeFilter(ExecutableMode.GUI);
        launcherChooser.setIncludeDisabled(false);
    }

    @Override
    protected JPanel buildPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", ""));
        panel.add(new HintLabel("Media files for Mac OS X only support a single gui launcher. Please select your main application launcher below.\n"), "growx");
        panel.add(launcherChooser, "growx");
        return panel;
    }

    @Override
    public void writeHtml(PrintWriter pw, InstallerMediaConfig config) {
        String launcherName = getLauncherName(config);
        // Looks the id up in the project's launcher section and escapes the launcher's name before
        // it goes into the HTML table.
        String displayName = HtmlUtils.escapeHtml(getOwner().getProjectConfig().getLauncherSection().findLauncherById(launcherName).getName(false));
        HtmlReportExporter.writeKeyValueArrayTable(pw, new String[][] {{"Launcher for single bundle", displayName}});
    }
}
