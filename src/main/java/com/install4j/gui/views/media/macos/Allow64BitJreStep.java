/*
 * Wizard page with one checkbox that maps the media file's JRE bit type to and from a boolean:
 * checked means JreBitType.ALL and unchecked means ONLY_32. loadSettings reads the current config
 * into the box, saveSettings writes it back, and writeHtml reports the same flag from a given
 * config.
 */
package com.install4j.gui.views.media.macos;

import com.welneria.framework.gui.HintLabel;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.config.media.JreBitType;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media.PlatformWizardStep;

import java.io.PrintWriter;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class Allow64BitJreStep extends PlatformWizardStep {
    private static final String CLASS_NAME = Allow64BitJreStep.class.getName();
    /**
     * Settings key returned by getKey for this page.
     */
    private static final String settingsKey = "install4j.steps.media.steps.32or64bit";

    private JCheckBox allow64BitCheckBox;

    public Allow64BitJreStep(MediaFileWizard wizard) {
        super(wizard, CLASS_NAME);
        initPage();
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        InstallerMediaConfig config = getWizard().getMediaFile();
        // Any bit type other than ALL leaves the box unchecked, so only ALL survives a load-save
        // round trip unchanged; any other value is saved back as ONLY_32.
        allow64BitCheckBox.setSelected(config.getJreBitType() == JreBitType.ALL);
    }

    @Override
    public void saveSettings() {
        getWizard().getMediaFile().setJreBitType(allow64BitCheckBox.isSelected() ? JreBitType.ALL : JreBitType.ONLY_32);
    }

    @Override
    public String getDisplayName() {
        return "64-bit settings";
    }

    @Override
    protected String getTitle() {
        return "Select if 64-bit JREs are acceptable";
    }

    @Override
    public String getKey() {
        return settingsKey;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // Created in createComponents, which has to run before loadSettings, saveSettings or
        // buildPanel touch this field.
        allow64BitCheckBox = new JCheckBox("Allow 64-bit JREs");
    }

    @Override
    protected JPanel buildPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", ""));
        panel.add(new HintLabel("Since Mac OS X 10.6, 64-bit JREs are the default. \n\n"
                + "If your application contains native 32-bit libraries and cannot work with a 64-bit JRE, please deselect this option to prevent the use of a 64-bit JRE.\n"), "growx");
        panel.add(allow64BitCheckBox);
        return panel;
    }

    @Override
    public void writeHtml(PrintWriter pw, InstallerMediaConfig config) {
        // Reads the config passed in rather than the wizard's, so the report reflects whichever
        // config the caller supplies.
        HtmlReportExporter.writeKeyValueArrayTable(pw, new String[][]{{"Allow 64 bit", HtmlReportExporter.checkboxImage(config.getJreBitType() == JreBitType.ALL)}});
    }
}
