/*
 * Wizard page for choosing between a generated and an external launcher with two grouped radio
 * buttons. externalSelected holds the accepted type: loadSettings reads it from the LauncherConfig
 * and selectType changes it when a radio is clicked. In a wizard that is not restricted, a change
 * must be confirmed because it discards the following steps, and the wizard's changeLauncherType
 * is then called. In a restricted wizard the flag is written straight to the launcher. The back
 * button is hidden, and refresh enables the restart button only when the wizard is not restricted.
 */
package com.install4j.gui.views.launcher2;

import com.melmedor.wizard.WizardPage;
import com.welneria.framework.gui.DialogOption;
import com.welneria.framework.gui.HintLabel;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.gui.views.launcher.LauncherWizard;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

public class LauncherTypeStep extends WizardPage  {
    private static final String STEP_CLASS_ID = LauncherTypeStep.class.getName();
    private static final String WIZARD_KEY = "install4j.steps.launcher.wizard";

    private JRadioButton generatedRadio;
    private JRadioButton externalRadio;
    private ButtonGroup typeGroup;
    /**
     * This flag is true for an external launcher. It changes only when a change is accepted, so a
     * declined change can restore the previous radio.
     */
    private boolean externalSelected;

    public LauncherTypeStep(LauncherWizard wizard) {
        super(wizard, STEP_CLASS_ID);
        initPage();
    }

    @Override
    protected String getTitle() {
        return "Select launcher type";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        generatedRadio = new JRadioButton("Generated launcher");
        externalRadio = new JRadioButton("External launcher");
        typeGroup = new ButtonGroup();
        typeGroup.add(generatedRadio);
        typeGroup.add(externalRadio);
        backButton.setVisible(false);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        generatedRadio.addActionListener(this);
        externalRadio.addActionListener(this);
    }

    @Override
    protected JPanel buildPanel() {
        // The row gaps put a paragraph gap after the intro and an unrelated gap between the two
        // options.
        JPanel p = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]para[][]unrel[][]"));
        p.add(new HintLabel("You can either let install4j generate launchers for you or provide your own launchers " +
                "for your application. Please choose the type of launcher:"), "growx");
        p.add(generatedRadio);
        p.add(new HintLabel("install4j generates launchers that start up your Java application in a secure, " +
                "professional and attractive way. Launchers are configured in a platform independent way and " +
                "are re-generated for each of your configured media file."), "growx, gapleft " + indent);
        p.add(externalRadio);
        p.add(new HintLabel("Your own platform-dependent launcher is treated and installed by install4j " +
                "just like the generated launchers."), "growx, gapleft " + indent);

        return p;
    }

    @Override
    public String getKey() {
          return WIZARD_KEY;
      }

    @Override
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == generatedRadio) {
            // Radio clicks go to selectType; events from any other source go to the superclass.
            selectType(false);
        } else if (ae.getSource() == externalRadio) {
            selectType(true);
        } else {
            super.actionPerformed(ae);
        }
    }

    private void selectType(boolean external) {
        // Clicking the type that is already selected does nothing, so no dialog appears.
        if (external == externalSelected) return;
        if (!getWizard().isRestricted()) {
            boolean continueQuestion = (LookAndFeelSetup.showConfirmDialog(getOwnerWindow(),
                    "Changing the type will discard all information in the following steps. Continue?",
                    DialogOption.YES, DialogOption.NO, JOptionPane.QUESTION_MESSAGE)).isYes();
            if (continueQuestion) {
                // Example: with generated selected, clicking External and answering Yes sets
                // externalSelected to true and calls changeLauncherType. Answering No reselects
                // generatedRadio instead.
                externalSelected = external;
                ((LauncherWizard) getWizard()).changeLauncherType();
            } else {
                // The button group has already moved the selection to the clicked radio, so the
                // previous choice must be selected again here.
                if (externalSelected) {
                    externalRadio.setSelected(true);
                } else {
                    generatedRadio.setSelected(true);
                }
            }
        } else {
            // In a restricted wizard only the launcher's external flag is set, with no
            // confirmation and no call to changeLauncherType.
            externalSelected = external;
            ((LauncherWizard) getWizard()).getLauncher().setExternal(externalSelected);
        }
    }

    @Override
    public boolean validatePage() {
        // Always valid, since the page has no typed input to check.
        return true;
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        LauncherWizard wizard = (LauncherWizard) getWizard();
        LauncherConfig launcher = wizard.getLauncher();
        // With no launcher, the flag and the radios keep their current state.
        if (launcher == null) return;
        externalSelected = launcher.isExternal();
        if (externalSelected) {
            externalRadio.setSelected(true);
        } else {
            generatedRadio.setSelected(true);
        }
    }

    /**
     * Returns the last accepted type, true for external.
     */
    public boolean isExternalLauncher() {
        return externalSelected;
    }

    @Override
    public void refresh() {
        // Restart is enabled only when the wizard is not restricted, the same condition under
        // which selectType asks for confirmation.
        restartButton.setEnabled(!getWizard().isRestricted());
        super.refresh();
    }
}
