/*
 * Wizard step that decides whether a media file bundles a JRE and which one, and stores that
 * choice in the media file's IncludedJre. A JreBundleMode delegate supplies the labels, help text
 * and summary rows, can add its own radio buttons, and can cut validation and restoring short. The
 * combo is rebuilt from JreRegistry on load and on show: index 0 is a placeholder, index 1 means a
 * manually entered bundle file, and indices 2 and up hold JreBundle entries.
 * BundleVisibilityListener, CopyBundleTask and CopyCacheClearAction are helpers that reach back
 * into this step's package-visible fields and refreshJreList.
 */
package com.install4j.gui.views.media2;

import com.welneria.framework.util.DelegatingAction;
import com.welneria.framework.gui.DialogOption;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.FileChooserUtil;
import com.welneria.framework.gui.ProgressRunner;
import com.welneria.framework.gui.text.TextField;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.config.jre.IncludedJre;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.actions.DownloadJreAction;
import com.install4j.gui.actions.WindowProvider;
import com.install4j.gui.jredownload.JreBundle;
import com.install4j.gui.jredownload.JreRegistry;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media.PlatformWizardStep;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class BundledJreStep extends PlatformWizardStep implements WindowProvider {
    protected static final String CLASS_KEY = BundledJreStep.class.getName();

    private static final String BUNDLED_JRE_KEY = "install4j.steps.media.steps.bundledJre";

    private JRadioButton systemJreRadio;
    private JRadioButton bundleRadio;
    private ButtonGroup jreGroup;
    /**
     * Package-visible so BundleVisibilityListener can read its selected index.
     */
    JComboBox jreComboBox;
    private JTextField bundleFileField;
    private JButton copyButton;
    private String stepName;
    private JreBundleMode delegate;
    /**
     * Built from a DelegatingAction that is given a DownloadJreAction and a CopyCacheClearAction;
     * the latter reloads the registry and refreshes this step's list.
     */
    private JButton copyAction;
    /**
     * Package-visible for BundleVisibilityListener; both are assigned in createBundleFieldPanel,
     * and the second is always copyButton itself.
     */
    JComponent bundleFileComponent, bundleCopyComponent;

    public BundledJreStep(final MediaFileWizard parent, String stepName) {
        // Without an explicit mode, a NoJreBundle delegate is used.
        this(parent, stepName, new NoJreBundle());
    }

    public BundledJreStep(final MediaFileWizard parent, String stepName, JreBundleMode delegate) {
        super(parent, CLASS_KEY);
        this.stepName = stepName;
        this.delegate = delegate;
        // Both fields are assigned before initPage, so any overridden hook it reaches, such as
        // getSystemJreLabel reading delegate, does not see null.
        initPage();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object o = e.getSource();
        // Any button in jreGroup, including the ones the delegate binds, only changes which
        // controls are enabled; the copy button starts the copy flow, and every other source goes
        // to the base step.
        if (isGroupButton(o)) {
            updateFieldsEnabled();
        } else if (o == copyButton) copyBundleFile();
        else super.actionPerformed(e);
    }

    /**
     * Walks every button currently in jreGroup; any other source, including null, gives false.
     */
    private boolean isGroupButton(Object o) {
        Enumeration enu = jreGroup.getElements();
        while (enu.hasMoreElements()) {
            AbstractButton button = (AbstractButton) enu.nextElement();
            if (button.equals(o)) return true;
        }
        return false;
    }

    @Override
    public boolean validatePage() {
        // A customizable delegate accepts the page without checking any control, and an invalid
        // delegate rejects it before the radio buttons are looked at.
        if (delegate.isCustomizable()) return true;
        if (!delegate.isValid()) return false;
        if (systemJreRadio.isSelected()) return true;
        // Reaching here means the system JRE radio is not selected. Index 0 is the placeholder, so
        // a real choice is required, and the section is shown and the combo focused before the
        // warning appears.
        if (jreComboBox.getSelectedIndex() < 1) {
            showSection(CLASS_KEY);
            jreComboBox.requestFocus();
            LookAndFeelSetup.showMessage(getOwnerWindow(), "Please choose a JRE.", JOptionPane.WARNING_MESSAGE);
            return false;
        } else if (jreComboBox.getSelectedIndex() == 1 && bundleFileField.getText().trim().length() == 0) {
            showSection(CLASS_KEY);
            bundleFileField.requestFocus();
            LookAndFeelSetup.showMessage(getOwnerWindow(), "Please enter the name of a JRE bundle file.", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    @Override
    public void onShow() {
        // The list is rebuilt each time the step appears, so registry changes made elsewhere show
        // up before the base class finishes showing the step.
        refreshJreList();
        super.onShow();
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        // Rebuilding after the base load also restores the radio and combo from the media file's
        // IncludedJre.
        refreshJreList();
    }

    @Override
    public void saveSettings() {
        // The delegate is reset first, then the IncludedJre is overwritten in full: unless the
        // bundle radio is selected with a real entry, the name is stored as empty and manual as
        // false.
        delegate.reset();
        IncludedJre includedJre = (IncludedJre) getWizard().getMediaFile().getJreSource();
        String includedJreName = "";
        boolean manual = false;
        if (bundleRadio.isSelected()) {
            if (jreComboBox.getSelectedIndex() > 1) {
                // Indices 2 and up hold JreBundle objects, and only their base name is stored,
                // with manual left false.
                includedJreName = ((JreBundle) jreComboBox.getSelectedItem()).getBaseName();
            } else if (jreComboBox.getSelectedIndex() == 1) {
                // Manual entry stores the trimmed field text, so " /opt/jre.tar.gz " becomes
                // "/opt/jre.tar.gz" with manual true. Index 0 with the bundle radio selected falls
                // through and stores an empty name.
                includedJreName = bundleFileField.getText().trim();
                manual = true;
            }
        }
        includedJre.setIncludedJre(includedJreName);
        includedJre.setManualJreEntry(manual);
    }

    @Override
    public String getDisplayName() {
        return delegate.getBundledLabel();
    }

    @Override
    protected String getTitle() {
        return delegate.getBundleDescription();
    }

    @Override
    public String getKey() {
        return BUNDLED_JRE_KEY;
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        systemJreRadio = new JRadioButton(getSystemJreLabel());
        bundleRadio = new JRadioButton("Bundle the following JRE:");

        jreGroup = new ButtonGroup();
        // The group is filled through an overridable hook, so subclasses and the delegate decide
        // which buttons exclude each other.
        addRadioButtonsTo(jreGroup);

        jreComboBox = new JComboBox();
        bundleFileField = new TextField();
        copyButton = new JButton("Copy Bundle File");
        copyAction = new JButton(new DelegatingAction(new DownloadJreAction(getOwner(), this), null, new CopyCacheClearAction(this), null));

    }

    protected JRadioButton getBundleRadioButton() {
        return bundleRadio;
    }

    protected JRadioButton getSystemJreRadioButton() {
        return systemJreRadio;
    }

    protected void addRadioButtonsTo(ButtonGroup jreGroup) {
        // Delegate buttons go in before the two standard radios; isGroupButton and
        // registerListeners find them by walking the group.
        delegate.bindButtons(jreGroup);
        jreGroup.add(systemJreRadio);
        jreGroup.add(bundleRadio);
    }

    protected String getSystemJreLabel() {
        return delegate.getNoneLabel();
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        // Every grouped button, whatever added it, reports to this step's actionPerformed.
        Enumeration enu = jreGroup.getElements();
        while (enu.hasMoreElements()) {
            AbstractButton button = (AbstractButton) enu.nextElement();
            button.addActionListener(this);
        }

        // Combo selections flip the file field and copy button through this separate listener
        // rather than through actionPerformed.
        jreComboBox.addActionListener(new BundleVisibilityListener(this));

        copyButton.addActionListener(this);
    }

    @Override
    protected JPanel buildPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]"));

        panel.add(new HintLabel(getBundleLabel()), "growx");
        addComponentsTo(panel);
        // The combo, file field and copy button share one indented row below the radio buttons.
        panel.add(createBundleFieldPanel(), "growx, gapleft " + indent);
        panel.add(copyAction, "align right");
        return panel;
    }

    protected String getBundleLabel() {
        return delegate.getHelpText();
    }

    protected void addComponentsTo(JPanel panel) {
        delegate.addOptions(panel);
        panel.add(systemJreRadio);
        panel.add(bundleRadio);
    }

    private JPanel createBundleFieldPanel() {
        JPanel bundleFieldPanel = new JPanel(new MigLayout("insets 0", "[grow]", "[]"));
        // The component returned by the inherited createFieldComponent, not the bare field, is
        // what gets shown, hidden and enabled.
        bundleFileComponent = createFieldComponent(bundleFileField);
        bundleCopyComponent = copyButton;
        bundleFieldPanel.add(jreComboBox, "split, growx, width 200");
        // hidemode 3 makes a hidden component take no space, and hmax caps both extras at the
        // combo's preferred height so the row does not grow taller.
        bundleFieldPanel.add(bundleFileComponent, "growx, hidemode 3, width 200, hmax " + jreComboBox.getPreferredSize().height);
        bundleFieldPanel.add(bundleCopyComponent, "hidemode 3, hmax " + jreComboBox.getPreferredSize().height);
        // Both start hidden until BundleVisibilityListener reacts to a combo action.
        bundleFileComponent.setVisible(false);
        bundleCopyComponent.setVisible(false);
        return bundleFieldPanel;
    }

    protected void updateFieldsEnabled() {
        // Only the bundle radio enables these; selecting the system radio or a delegate button
        // disables all three, even an extra that is still visible.
        boolean bundle = bundleRadio.isSelected();
        jreComboBox.setEnabled(bundle);
        bundleFileComponent.setEnabled(bundle);
        bundleCopyComponent.setEnabled(bundle);
    }

    void refreshJreList() {
        MediaFileWizard wizard = getWizard();
        InstallerMediaConfig mediaFile = wizard.getMediaFile();
        // Choices are filtered by step name, the media file's JRE bit type and the optional type
        // filter; the new model replaces the old one, so the earlier selection is gone until it is
        // restored below.
        Object[] jreChoices = JreRegistry.getInstance().buildChoices(stepName, mediaFile.getJreBitType(), getJreTypeFilter());
        jreComboBox.setModel(new DefaultComboBoxModel(jreChoices));

        // When nothing was restored, the system JRE radio becomes the default.
        if (!restoreSelection((IncludedJre) mediaFile.getJreSource(), jreChoices)) {
            systemJreRadio.setSelected(true);
        }
        updateFieldsEnabled();
    }

    protected String getJreTypeFilter() {
        // Null means no filter; subclasses may narrow the JRE types offered.
        return null;
    }

    protected boolean restoreSelection(IncludedJre includedJre, Object[] jreChoices) {
        // A bundled delegate handles the selection itself, and returning true keeps refreshJreList
        // from forcing the system radio.
        if (delegate.isBundled()) return true;
        if (includedJre.hasIncludedJre()) {
            // The stored name is trimmed so that it compares with the base names saved by
            // saveSettings.
            String bundleName = includedJre.getIncludedJre(false).trim();
            bundleRadio.setSelected(true);
            if (!includedJre.isManualJreEntry()) {
                // The search starts at 2 because indices 0 and 1 are the placeholder and manual
                // entry, which are not JreBundle objects.
                for (int i = 2; i < jreChoices.length; i++) {
                    JreBundle bundle = (JreBundle) jreChoices[i];
                    if (bundleName.equals(bundle.getBaseName())) {
                        jreComboBox.setSelectedItem(bundle);
                        return true;
                    }
                }
                // in this case, the JRE does not exist anymore
                return true;

            } else {
                // A manual entry goes back into the text field and selects index 1, which the
                // visibility listener answers by showing the field.
                bundleFileField.setText(bundleName);
                jreComboBox.setSelectedIndex(1);
                return true;
            }
        }
        // False tells refreshJreList that no JRE was configured.
        return false;
    }

    @Override
    public void writeHtml(PrintWriter pw, InstallerMediaConfig mediaFile) {
        // Each entry is a two-string key/value row: the display name with the delegate's
        // description, followed by any rows the delegate adds.
        List entries = new ArrayList();
        IncludedJre includedJre = (IncludedJre) mediaFile.getJreSource();
        String jreSelection = describeSelection(includedJre);
        entries.add(new String[]{getDisplayName(), jreSelection});
        addSettings(entries, mediaFile);
        HtmlReportExporter.writeKeyValueTable(pw, entries);
    }

    protected String describeSelection(IncludedJre includedJre) {
        return delegate.describeConfig(includedJre);
    }

    protected void addSettings(List entries, InstallerMediaConfig mediaFile) {
        delegate.addSummaryRows(entries, mediaFile);
    }

    private void copyBundleFile() {
        // Only the copy button calls this, and it is shown only for index 2 and up, so the
        // selection is a JreBundle.
        JreBundle bundle = (JreBundle) jreComboBox.getSelectedItem();
        File bundleFile = JreRegistry.getInstance().findBundleFile(bundle.getBaseName());
        // The user first confirms moving away from the default storage directory; any answer other
        // than yes ends the method.
        DialogOption result = LookAndFeelSetup.showConfirmDialog(getComponent(), "<html>The selected JRE bundle file is located in the default " +
                "storage directory for JRE bundles:<br><br><b>" + bundleFile.getParent() + "</b><br><br>You can copy " +
                "this bundle file to another directory, for example to place it under<br>source code control.<br><br>" +
                "Do you wish to proceed?", DialogOption.YES, DialogOption.NO, JOptionPane.QUESTION_MESSAGE);
        if (!result.isYes()) {
            return;
        }

        // The chooser starts from the project file; cancelling returns null and stops here.
        File targetDir = FileChooserUtil.chooseDirectory(getComponent(), getOwner().getProjectFile(), "Choose Target Directory");
        if (targetDir == null) return;
        getOwner().writeProjectFile(targetDir);
        File targetFile = new File(targetDir, bundleFile.getName());
        // An existing file needs a second confirmation, and anything but yes stops before copying.
        if (targetFile.exists()) {
            result = LookAndFeelSetup.showConfirmDialog(getComponent(), "<html>The target file<br><br><b>" + targetFile.getPath() + "</b><br><br>" +
                    "exists. Do you wish to overwrite this file?", DialogOption.NO, DialogOption.NO, JOptionPane.QUESTION_MESSAGE);
            if (!result.isYes()) {
                return;
            }
        }
        // The copy runs under a progress dialog and yields the Boolean from CopyBundleTask; false
        // means the IOException was already printed and nothing else changes.
        Boolean success = (Boolean) ProgressRunner.runWithProgress(new CopyBundleTask(this, bundleFile, targetFile), "Copying Bundle File ...", getOwnerWindow());
        if (!success) return;

        // After a successful copy the step switches to manual entry pointing at the copy, so a
        // later save stores that path with manual true.
        jreComboBox.setSelectedIndex(1);
        bundleFileField.setText(targetFile.getPath());
    }

}
