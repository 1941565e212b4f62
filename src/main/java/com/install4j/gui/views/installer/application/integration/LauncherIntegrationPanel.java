/*
 * Edits the launcher-integration settings of an ApplicationConfig and offers a wizard that
 * generates code for calling the application programmatically. setConfig copies the config into
 * the controls while updatingConfig is set, so the events fired during that copy do not write
 * back. User edits reach actionPerformed or valueChanged, then updateConfigIfLoaded, which writes
 * every control into the config through applyToConfig and refreshes the installer context.
 * clearConfig detaches the config so that later events are ignored.
 */
package com.install4j.gui.views.installer.application.integration;

import com.welneria.framework.gui.EnumChooser;
import com.welneria.framework.gui.RadioButtonGroup;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.list.CheckBoxListModel;
import com.install4j.config.LauncherList;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.LaunchMode;
import com.install4j.config.beans.LaunchSchedule;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;
import com.jidesoft.swing.CheckBoxList;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

public class LauncherIntegrationPanel extends JPanel implements ActionListener, ListSelectionListener {

    private ElementConfigPanel installerContext;
    private JButton startWizardButton;
    /**
     * Built on the first button click and reused for later ones.
     */
    private CallFromCodeWizard wizard;
    private JCheckBox autoStartCheckBox;
    private JCheckBox newProcessCheckBox;
    private EnumChooser launchModeCombo;
    private EnumChooser scheduleCombo;
    private RadioButtonGroup scopeSelector;
    private CheckBoxList launcherList;
    private JScrollPane launcherScrollPane;
    private CheckBoxListModel launcherListModel;

    private ApplicationConfig config;
    /**
     * True while controls are filled from the config, so that their change events do not write
     * partial state back into it.
     */
    private boolean updatingConfig;

    public LauncherIntegrationPanel(ElementConfigPanel installerContext) {
        this.installerContext = installerContext;

        buildComponents();
        layoutComponents();
        registerListeners();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == startWizardButton) {
            openWizard();
        } else if (source == launchModeCombo.getComboBox() || source == scheduleCombo.getComboBox() || source == launcherList) {
            updateConfigIfLoaded();
        } else if (source == autoStartCheckBox || source == newProcessCheckBox || scopeSelector.isSource(source)) {
            updateConfigIfLoaded();
            updateEnabledState();
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        updateConfigIfLoaded();
    }

    private void buildComponents() {
        startWizardButton = new JButton("Start Integration Wizard");
        autoStartCheckBox = new JCheckBox("Start automatically when launcher is executed");
        newProcessCheckBox = new JCheckBox("Launch in a new process");
        launchModeCombo = new EnumChooser(LaunchMode.values());
        scheduleCombo = new EnumChooser(LaunchSchedule.values());
        scopeSelector = new RadioButtonGroup(LaunchScope.values());

        launcherList = new CheckBoxList();
        launcherScrollPane = new JScrollPane(launcherList);
    }

    private void layoutComponents() {
        setLayout(new MigLayout("wrap", "[grow,fill]", "[][grow,fill]"));

        add(createProgrammaticPanel());
        add(createAutomaticPanel());
    }

    private JPanel createProgrammaticPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 3", "[][]", "[]"));
        panel.setBorder(BorderFactory.createTitledBorder("Programmatic Integration"));

        panel.add(new JLabel("To call this custom installer application from your own code:"));
        panel.add(startWizardButton);
        return panel;
    }

    private JPanel createAutomaticPanel() {
        // Rows are the auto-start box, schedule, mode, new process, the "All" button, and the
        // "Selected" button with the list. The gap after the first row is an unrelated gap, the
        // last two rows have no gap between them, and the list row takes the extra height.
        JPanel panel = new JPanel(new MigLayout("insets 3, wrap", "[][grow]", "[]unrel[][][][]0[grow]"));
        panel.setBorder(BorderFactory.createTitledBorder("Automatic Integration"));

        panel.add(autoStartCheckBox, "spanx");

        // Indents the dependent rows under the auto-start check box.
        String gapLeft = "gapleft " + TabbedPaneUtils.INDENT;
        panel.add(TabbedPaneUtils.labelFor(new JLabel("Launch schedule:"), scheduleCombo), gapLeft);
        panel.add(scheduleCombo, "growx");

        panel.add(TabbedPaneUtils.labelFor(new JLabel("Launch mode:"), launchModeCombo), gapLeft);
        panel.add(launchModeCombo, "growx");
        panel.add(newProcessCheckBox, "skip");

        panel.add(scopeSelector.getButton(LaunchScope.ALL), gapLeft);
        // The "Selected" button sits top-aligned in the first column, and the launcher list fills
        // the second column of the same row.
        panel.add(scopeSelector.getButton(LaunchScope.SELECTED), "newline, aligny top, " + gapLeft);
        panel.add(launcherScrollPane, "grow");

        return panel;
    }

    private void registerListeners() {
        startWizardButton.addActionListener(this);
        autoStartCheckBox.addActionListener(this);
        newProcessCheckBox.addActionListener(this);
        launchModeCombo.getComboBox().addActionListener(this);
        scheduleCombo.getComboBox().addActionListener(this);
        scopeSelector.addActionListener(this);

        launcherList.getCheckBoxListSelectionModel().addListSelectionListener(this);
    }

    private void openWizard() {
        if (wizard == null) {
            wizard = new CallFromCodeWizard(installerContext.getOwner());
        }
        Window window = installerContext.getParentWindow();
        if (window instanceof BaseDialog) {
            wizard.showWizard(window, null);
        } else {
            wizard.showWizard(window, null);
        }
    }

    /**
     * A null config is stored and the method returns without touching the controls. They keep
     * their old values, and the null check in updateConfigIfLoaded stops them from being written.
     */
    public void setConfig(ApplicationConfig config) {
        this.config = config;
        if (config == null) {
            return;
        }

        // The flag is reset in finally, so an exception while filling the controls cannot leave
        // writes suppressed.
        updatingConfig = true;
        try {
            autoStartCheckBox.setSelected(config.isAutomaticLauncherIntegration());
            newProcessCheckBox.setSelected(config.isLaunchInNewProcess());
            launchModeCombo.setSelectedValue(config.getLaunchMode());
            scheduleCombo.setSelectedValue(config.getLaunchSchedule());
            scopeSelector.setSelectedValue(config.isAllLaunchers() ? LaunchScope.ALL : LaunchScope.SELECTED);
            // refreshLauncherList sets and then clears updatingConfig in its own finally, so the
            // flag is false for the steps that follow it in this block.
            refreshLauncherList();
            updateEnabledState();
        } finally {
            updatingConfig = false;
        }
    }

    /**
     * Overwrites every integration setting from the controls, so config and launcherListModel must
     * both be non-null. The launcher ids are taken from the checked items, whichever scope is
     * selected.
     */
    private void applyToConfig() {
        config.setAutomaticLauncherIntegration(autoStartCheckBox.isSelected());
        config.setLaunchInNewProcess(newProcessCheckBox.isSelected());
        config.setLaunchMode((LaunchMode)launchModeCombo.getSelectedValue());
        config.setLaunchSchedule((LaunchSchedule)scheduleCombo.getSelectedValue());
        config.setAllLaunchers(scopeSelector.getSelectedValue() == LaunchScope.ALL);

        List selectedLauncherIds = new ArrayList();
        for (LauncherConfig launcherConfig : (List<LauncherConfig>) launcherListModel.getCheckedItems()) {
            selectedLauncherIds.add(launcherConfig.getId());
        }
        config.setLauncherIds(selectedLauncherIds);
    }

    /**
     * Rebuilds the list model from the project's launchers and checks those whose ids are in the
     * config. For example, with stored ids [a, x] and project launchers a and b, only a is
     * checked, so the next write stores [a]. config must be non-null because its context supplies
     * the launchers.
     */
    public void refreshLauncherList() {
        updatingConfig = true;
        try {
            LauncherList launcherList = ((ProjectConfig2)config.getContext()).getLauncherSection();
            launcherListModel = new CheckBoxListModel(launcherList.getLaunchers(), this.launcherList);
            this.launcherList.setModel(launcherListModel);

            List<LauncherConfig> selectedLaunchers = new ArrayList<>();
            for (String launcherId : (List<String>) config.getLauncherIds()) {
                LauncherConfig launcherConfig = launcherList.findLauncherById(launcherId);
                if (launcherConfig != null) {
                    selectedLaunchers.add(launcherConfig);
                }
            }
            this.launcherList.setSelectedObjects(selectedLaunchers.toArray());
        } finally {
            updatingConfig = false;
        }
    }

    /**
     * Controls keep their values, but with config null any later events are ignored. The list gets
     * an empty model, so no stale launchers stay visible.
     */
    public void clearConfig() {
        config = null;
        launcherListModel = new CheckBoxListModel(Collections.emptyList(), this.launcherList);
        launcherList.setModel(launcherListModel);
    }

    /**
     * Writes only for user edits to a loaded config; the refresh lets the installer context show
     * the change.
     */
    private void updateConfigIfLoaded() {
        if (!updatingConfig && config != null) {
            applyToConfig();
            installerContext.refresh();
        }
    }

    /**
     * Every dependent control is enabled only while auto-start is checked, and the launcher list
     * additionally needs the "Selected" scope.
     */
    private void updateEnabledState() {
        boolean enabled = autoStartCheckBox.isSelected();
        newProcessCheckBox.setEnabled(enabled);
        launchModeCombo.setEnabled(enabled);
        scheduleCombo.setEnabled(enabled);
        scopeSelector.setButtonsEnabled(enabled);
        launcherList.setEnabled(enabled && scopeSelector.getSelectedValue() == LaunchScope.SELECTED);
    }

}
