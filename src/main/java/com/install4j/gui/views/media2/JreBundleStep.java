/*
 * Extends the bundled-JRE step with a choice between a static bundle shipped with the media file
 * and a dynamic bundle downloaded from an HTTP URL. It adds shared-install, direct-download and
 * install-if-needed checkboxes. The form mirrors the JreSettings obtained from the media file's
 * JRE source: loadSettings maps the stored bundle type onto the two radio buttons and saveSettings
 * maps it back. Radio events go to updateFieldsEnabled, which applies its enablement after the
 * base step's. addSettings appends the bundle details to the inherited report rows, and
 * showExtraOptions decides whether the three checkboxes appear in the panel and in the summary.
 */
package com.install4j.gui.views.media2;

import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.text.TextField;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.config.jre.JreSettings;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaFileWizard;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class JreBundleStep extends BundledJreStep {

    private JRadioButton staticBundleButton;
    private JRadioButton dynamicBundleButton;
    /**
     * Makes the two bundle-type radio buttons mutually exclusive.
     */
    private ButtonGroup bundleGroup;
    private JTextField urlField;
    private JCheckBox sharedJreCheckbox;
    private JCheckBox startDownloadCheckbox;
    private JCheckBox skipIfFoundCheckbox;

    public JreBundleStep(MediaFileWizard wizard, String stepId) {
        super(wizard, stepId);
    }

    public JreBundleStep(MediaFileWizard wizard, String stepId, JreBundleMode jreBundleMode) {
        super(wizard, stepId, jreBundleMode);
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == staticBundleButton || source == dynamicBundleButton) {
            updateFieldsEnabled();
        } else {
            super.actionPerformed(e);
        }
    }

    public void loadSettings() {
        super.loadSettings();

        JreSettings jreSettings = (JreSettings) getWizard().getMediaFile().getJreSource();
        int jreType = jreSettings.getBundleType();
        // A type other than TYPE_BUNDLED or TYPE_DOWNLOAD leaves both radio buttons as they were.
        if (jreType == JreSettings.TYPE_BUNDLED) {
            staticBundleButton.setSelected(true);
        } else if (jreType == JreSettings.TYPE_DOWNLOAD) {
            dynamicBundleButton.setSelected(true);
        }
        // The URL and checkbox values are restored whatever the bundle type, so settings for the
        // unused option survive a load and save.
        urlField.setText(jreSettings.getJreURL(false));
        sharedJreCheckbox.setSelected(jreSettings.isJreShared());
        startDownloadCheckbox.setSelected(jreSettings.isDirectDownload());
        skipIfFoundCheckbox.setSelected(jreSettings.isInstallOnlyIfNecessary());
    }

    public void saveSettings() {
        super.saveSettings();

        JreSettings jreSettings = (JreSettings) getWizard().getMediaFile().getJreSource();
        // If neither radio button is selected, the stored bundle type is left unchanged; the URL
        // and checkboxes are written in every case.
        if (staticBundleButton.isSelected()) {
            jreSettings.setBundleType(JreSettings.TYPE_BUNDLED);
        } else if (dynamicBundleButton.isSelected()) {
            jreSettings.setBundleType(JreSettings.TYPE_DOWNLOAD);
        }
        jreSettings.setJreURL(urlField.getText());
        jreSettings.setJreShared(sharedJreCheckbox.isSelected());
        jreSettings.setDirectDownload(startDownloadCheckbox.isSelected());
        jreSettings.setInstallOnlyIfNecessary(skipIfFoundCheckbox.isSelected());
    }

    public boolean validatePage() {
        if (!super.validatePage()) {
            return false;
        }

        // A system JRE choice needs no bundle checks, and neither does a static bundle, so only a
        // dynamic bundle has its URL validated.
        if (getSystemJreRadioButton().isSelected()) {
            return true;
        }

        if (dynamicBundleButton.isSelected()) {
            if (!validateUrlField(urlField)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void showInputError(String key, JComponent component) {
        // Shows this step's section first when the page is not on screen, then defers to the base
        // error display.
        if (!isShowing()) {
            showSection(getName());
        }
        super.showInputError(key, component);
    }

    protected void createComponents() {
        super.createComponents();
        staticBundleButton = new JRadioButton("Static bundle (distribute with media file)");
        dynamicBundleButton = new JRadioButton("Dynamic bundle (download on demand)");
        bundleGroup = new ButtonGroup();
        bundleGroup.add(staticBundleButton);
        bundleGroup.add(dynamicBundleButton);
        urlField = new TextField(" ");

        sharedJreCheckbox = new JCheckBox("Install as a shared JRE");
        startDownloadCheckbox = new JCheckBox("Start download without user confirmation, if necessary");
        skipIfFoundCheckbox = new JCheckBox("Install only if no other suitable JRE is found");
    }

    protected void registerListeners() {
        super.registerListeners();
        staticBundleButton.addActionListener(this);
        dynamicBundleButton.addActionListener(this);
    }

    protected JPanel buildPanel() {
        JPanel p = super.buildPanel();
        p.add(createBundleTypePanel(), "growx, gapleft " + indent);

        return p;
    }

    protected void updateFieldsEnabled() {
        super.updateFieldsEnabled();
        // Every bundle control depends on the base step's bundle radio button, and the URL field
        // and direct-download checkbox also need the dynamic type. Example: bundle plus static
        // enables the radios and the shared and skip checkboxes but disables the URL and direct
        // download; with the bundle button cleared, all are disabled.
        boolean jreBundleNecessary = getBundleRadioButton().isSelected();
        sharedJreCheckbox.setEnabled(jreBundleNecessary);
        skipIfFoundCheckbox.setEnabled(jreBundleNecessary);
        staticBundleButton.setEnabled(jreBundleNecessary);
        dynamicBundleButton.setEnabled(jreBundleNecessary);
        boolean dynamicBundle = jreBundleNecessary && dynamicBundleButton.isSelected();
        urlField.setEnabled(dynamicBundle);
        startDownloadCheckbox.setEnabled(dynamicBundle);
    }

    private JPanel createBundleTypePanel() {
        // Two columns with wrap: each radio button spans both, the URL label and field share the
        // third row, and the optional checkboxes follow, with an unrelated gap after the fourth
        // row setting direct download apart from the shared and skip options.
        JPanel p = createTitledPanel("Bundle Type",
                new MigLayout("insets 0, wrap",
                        "[][grow]",
                        "[][][][]unrel[][]"));
        p.add(staticBundleButton, "spanx");
        p.add(dynamicBundleButton, "spanx");
        p.add(TabbedPaneUtils.labelFor(new JLabel("HTTP download URL (required):"), urlField), "gapleft " + indent);
        p.add(createFieldComponent(urlField), "growx");

        if (showExtraOptions()) {
            p.add(startDownloadCheckbox, "spanx, gapleft " + indent);
            p.add(sharedJreCheckbox, "spanx");
            p.add(skipIfFoundCheckbox, "spanx");
        }

        return p;
    }

    /**
     * Hook for subclasses; returning false leaves the three checkboxes out of the panel and the
     * summary, while saveSettings still writes their states.
     */
    protected boolean showExtraOptions() {
        return true;
    }

    protected void addSettings(List summaryRows, InstallerMediaConfig mediaFile) {
        super.addSettings(summaryRows, mediaFile);

        JreSettings jreSettings = (JreSettings) getWizard().getMediaFile().getJreSource();
        // Bundle details are reported only when the settings say a JRE is bundled; they are read
        // from the wizard's media file.
        if (jreSettings.isBundled()) {
            final int jreType = jreSettings.getBundleType();
            String sType;
            if (jreType == JreSettings.TYPE_BUNDLED) {
                sType = "static bundle";
            } else if (jreType == JreSettings.TYPE_DOWNLOAD) {
                sType = "dynamic bundle";
            } else {
                // A bundle type other than the two known ones aborts report generation with an
                // unchecked exception.
                throw new RuntimeException();
            }
            summaryRows.add(new String[] { "Bundle type", sType });
            if (jreType == JreSettings.TYPE_DOWNLOAD) {
                // The URL row appears only for a dynamic bundle and is HTML-escaped for the report
                // table.
                summaryRows.add(new String[] { "HTTP download URL", HtmlUtils.escapeHtml(jreSettings.getJreURL(false)) });
            }
            if (showExtraOptions()) {
                summaryRows.add(new String[] { "Install as shared JRE", HtmlReportExporter.checkboxImage(jreSettings.isJreShared()) });
                summaryRows.add(new String[] { "Install only if no other suitable JRE is found", HtmlReportExporter.checkboxImage(jreSettings.isInstallOnlyIfNecessary()) });
                summaryRows.add(new String[] { "Start download without user confirmation, if necessary", HtmlReportExporter.checkboxImage(jreSettings.isDirectDownload()) });
            }
        }
    }


}
