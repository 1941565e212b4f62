package com.install4j.gui.views.installer.integration.wizard;

import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.gui.HtmlTextPane;
import com.welneria.framework.gui.text.TextField;
import com.install4j.gui.views.installer.application.integration.CallFromCodeWizard;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * A wizard page for the callback, process and argument options of the generated invocation. The
 * wizard reads its choices through the public getters. Two checkboxes drive updateEnabledState,
 * which keeps dependent controls enabled only while the option they depend on is selected.
 */
public class ProcessOptionsPage extends IntegrationWizardPage {
    private static final String pageKey = ProcessOptionsPage.class.getName();

    private JCheckBox notifyOnExit;
    private JCheckBox notifyOnShutdown;
    private JCheckBox launchNewProcess;
    private JCheckBox blockUntilDone;
    private JCheckBox passArgumentsBox;
    private JTextField argumentsField;
    private HtmlTextPane argumentsHint;

    public ProcessOptionsPage(CallFromCodeWizard wizard) {
        super(wizard, pageKey);
        initPage();
    }

    public boolean isLaunchNewProcess() {
        return launchNewProcess.isSelected();
    }

    public boolean isBlockUntilDone() {
        return blockUntilDone.isSelected();
    }

    public boolean isNotifyOnExit() {
        return notifyOnExit.isSelected();
    }

    public boolean isNotifyOnShutdown() {
        return notifyOnShutdown.isSelected();
    }

    /**
     * Returns null when the pass-arguments box is unchecked. Otherwise it returns a new list
     * filled by splitting the trimmed field text.
     */
    public List getArguments() {
        if (passArgumentsBox.isSelected()) {
            ArrayList result = new ArrayList();
            HtmlUtils.splitArguments(result, argumentsField.getText().trim());
            return result;
        }
        return null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Both checkboxes only change which controls are enabled; other events go to the base
        // navigation handling.
        if (e.getSource() == passArgumentsBox || e.getSource() == launchNewProcess) {
            updateEnabledState();
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    protected String getTitle() {
        return "Configure further options for the invocation";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // Both notification options start selected. The other checkboxes start unselected, so by
        // default no new process is launched and no arguments are passed.
        notifyOnExit = new JCheckBox("Notify me when the custom installer application exits", true);
        notifyOnShutdown = new JCheckBox("Notify me when the custom installer application shuts down my application", true);
        launchNewProcess = new JCheckBox("Launch the installer application in a new process");
        blockUntilDone = new JCheckBox("Block until the custom installer application has completed");
        passArgumentsBox = new JCheckBox("Pass command line arguments: ");
        argumentsField = new TextField();
        argumentsHint = new HtmlTextPane("<html>Enter one ore more command line arguments separated by spaces. VM parameters can be written as <tt>-Dname=value</tt>");
        argumentsHint.setOpaque(false);
        // This runs after every control exists, because it reads and sets them all. With the
        // defaults it disables the argument field, the hint and the block option.
        updateEnabledState();
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        passArgumentsBox.addActionListener(this);
        launchNewProcess.addActionListener(this);
    }

    @Override
    protected JPanel buildPanel() {
        // Seven rows, one per control. The block option and the argument controls are indented to
        // show that they depend on the checkbox above them.
        JPanel panel = new JPanel(new MigLayout("insets 0", "[grow]", "[][][][][][][]"));
        panel.add(notifyOnExit, "newline");
        panel.add(notifyOnShutdown, "newline");
        panel.add(launchNewProcess, "newline");
        panel.add(blockUntilDone, "newline, gapleft " + indent);
        panel.add(passArgumentsBox, "newline");
        panel.add(argumentsField, "newline, growx, gapleft " + indent);
        panel.add(argumentsHint, "newline, growx, gapleft " + indent);
        return panel;
    }

    private void updateEnabledState() {
        boolean enabled = passArgumentsBox.isSelected();
        argumentsField.setEnabled(enabled);
        argumentsHint.setEnabled(enabled);
        // Blocking is offered only for a new process. Disabling the checkbox does not clear its
        // selection, and isBlockUntilDone still returns that selection.
        blockUntilDone.setEnabled(launchNewProcess.isSelected());
    }
}
