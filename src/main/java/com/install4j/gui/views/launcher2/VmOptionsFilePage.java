/*
 * Wizard page for the launcher's VM options file. It covers how the file's content is chosen, the
 * text when content is given directly, the overwrite mode and the Unix file mode. A
 * RadioButtonGroup built from every VmOptionsMode value drives the other controls through
 * actionPerformed and updateEnabledStates. loadSettings and saveSettings move the four values
 * between the controls and the launcher's VmOptionsConfig, and both skip all work when there is no
 * launcher. contentArea is package-visible so ScrollToVisibleTask can scroll it back to the top
 * after a load.
 */
package com.install4j.gui.views.launcher2;

import com.melmedor.wizard.WizardPage;
import com.welneria.framework.gui.RadioButtonGroup;
import com.welneria.framework.gui.HtmlLabel;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.config.fragment.VmOptionsConfig;
import com.install4j.config.fragment.VmOptionsMode;
import com.install4j.gui.views.editors.UnixModePanel;
import com.install4j.gui.views.variables.TextFieldVariableButton;
import com.install4j.gui.views.fileset.OverwriteModeComboBox;
import com.install4j.gui.views.launcher.LauncherWizard;

import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class VmOptionsFilePage extends WizardPage {
    private static final String KEY = "install4j.steps.launcher.wizard.vmOptionsFile";
    private static final String CLASS_NAME = VmOptionsFilePage.class.getName();

    private RadioButtonGroup contentModeSelector;
    JTextArea contentArea;
    private JScrollPane contentScrollPane;
    private OverwriteModeComboBox overwriteModeCombo;
    private UnixModePanel unixModeField;

    public VmOptionsFilePage(LauncherWizard launcherWizard) {
        super(launcherWizard, CLASS_NAME);
        initPage();
    }


    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (contentModeSelector.isSource(source)) {
            updateEnabledStates();
        } else {
            super.actionPerformed(e);
        }
    }

    protected String getTitle() {
        return "Generate file for user-editable VM parameters";
    }

    public String getKey() {
        return KEY;
    }


    public void loadSettings() {
        super.loadSettings();
        VmOptionsConfig vmOptions = getVmOptionsConfig();
        if (vmOptions != null) {
            contentModeSelector.setSelectedValue(vmOptions.getMode());
            contentArea.setText(vmOptions.getContent(false));
            overwriteModeCombo.setSelectedItem(vmOptions.getOverwriteMode());
            unixModeField.setMode(vmOptions.getFileMode());
            // Queued with invokeLater so the scroll to the top-left runs after events already
            // pending on the event thread, including those caused by setText above.
            SwingUtilities.invokeLater(new ScrollToVisibleTask(this));
            // Called directly so the enabled states match the loaded mode without waiting for a
            // click on the selector.
            updateEnabledStates();
        }
    }

    public void saveSettings() {
        super.saveSettings();
        VmOptionsConfig vmOptions = getVmOptionsConfig();
        if (vmOptions != null) {
            vmOptions.setMode((VmOptionsMode) contentModeSelector.getSelectedValue());
            // Content is trimmed before saving, so leading and trailing blank lines are not
            // stored.
            vmOptions.setContent(contentArea.getText().trim());
            vmOptions.setOverwriteMode(overwriteModeCombo.getSelectedOverwriteMode());
            vmOptions.setFileMode(unixModeField.getMode());
        }
    }

    public boolean validatePage() {
        // In CONTENT mode only the text is checked; in any other mode, only the Unix file mode is
        // checked.
        if (contentModeSelector.isSelected(VmOptionsMode.CONTENT)) {
            return checkNotEmpty(getName(), contentArea, "content of the vmoptions file");
        } else {
            if (!unixModeField.isModeValid()) {
                // When the page is not on screen, its section is shown before validateInput runs.
                if (!isShowing()) showSection("vmOptionsFile");
                unixModeField.validateInput();
                return false;
            }
            return true;
        }
    }

    protected void createComponents() {
        super.createComponents();
        contentModeSelector = new RadioButtonGroup(VmOptionsMode.values());
        contentArea = new JTextArea();
        contentArea.putClientProperty("showInstallerRuntimeVariables", Boolean.TRUE);
        contentArea.putClientProperty("showI18nVariables", Boolean.FALSE);
        contentScrollPane = new JScrollPane(contentArea);
        overwriteModeCombo = new OverwriteModeComboBox();
        // Built with "644"; loadSettings replaces that with the configured file mode.
        unixModeField = new UnixModePanel("644");
    }

    protected void registerListeners() {
        super.registerListeners();
        contentModeSelector.addActionListener(this);
    }

    protected JPanel buildPanel() {
        // With wrap and two columns, each label and its control share a row, while spanx items
        // take a whole row. The row spec puts a paragraph gap below the description and a [grow]
        // row meant to stretch.
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[][grow]", "[]para[][][]0[grow][]unrel[][]"));
        panel.add(
                new HtmlLabel("A VM options file is placed next to the launcher with the same file name and a <tt>.vmoptions</tt> extension. It contains <b>one VM parameter per line</b> for the launcher. If a VM options file is found in the distribution tree, it takes precedence over the generated file."), "spanx, growx"
        );
        contentModeSelector.addTo(panel, "spanx");
        String gapLeft = "gapleft " + indent;
        panel.add(contentScrollPane, "spanx, grow, " + gapLeft);
        // The variable button is right-aligned under the text area and is tied to contentArea.
        panel.add(TabbedPaneUtils.labelFor(new TextFieldVariableButton(contentArea, ((LauncherWizard) getWizard()).getHost()), contentArea), "spanx, alignx right, " + gapLeft);
        panel.add(TabbedPaneUtils.labelFor(new JLabel("Overwrite mode:"), overwriteModeCombo), gapLeft);
        panel.add(overwriteModeCombo, "growx");
        panel.add(TabbedPaneUtils.labelFor(new JLabel("Unix file mode:"), unixModeField), gapLeft);
        panel.add(unixModeField, "growx");
        return panel;
    }


    private void updateEnabledStates() {
        contentArea.setEnabled(contentModeSelector.isSelected(VmOptionsMode.CONTENT));
        // For example, NONE disables all three controls, CONTENT enables all three, and any other
        // mode enables only the overwrite and file mode controls.
        boolean enabled = !contentModeSelector.isSelected(VmOptionsMode.NONE);
        overwriteModeCombo.setEnabled(enabled);
        unixModeField.setEnabled(enabled);
    }

    private VmOptionsConfig getVmOptionsConfig() {
        LauncherConfig launcher = ((LauncherWizard) getWizard()).getLauncher();
        // Null when the wizard has no launcher, which is the case loadSettings and saveSettings
        // skip.
        return launcher != null ? launcher.getVmOptions() : null;
    }
}
