/*
 * Last page of the entry wizard: it shows a closing hint, turns the inherited restart button into
 * an OK button and disables Back. Pressing OK asks the EntryWizard to add the defined entry to the
 * distribution tree and then hides the wizard; every other action goes to the base page.
 */
package com.install4j.gui.views.files.entry;

import com.welneria.framework.gui.HintLabel;
import com.install4j.gui.views.fileset.EntryWizard;
import com.install4j.gui.views.fileset.EntryWizardPage;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class FinishedStep extends EntryWizardPage {

    private static final String stepId = FinishedStep.class.getName();

    private static final String wizardStepKey = "install4j.steps.files.definition.wizard";

    public FinishedStep(EntryWizard wizard) {
        super(wizard, stepId);
        initPage();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // createComponents relabels the restart button as OK, so this branch is the wizard's
        // finish action.
        if (e.getSource() == restartButton) {
            EntryWizard dialog = (EntryWizard) getWizard();
            dialog.addEntryToTree();
            getWizard().setVisible(false);
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    public String getPageName() {
        return "Finished";
    }

    @Override
    protected String getTitle() {
        return "Finished";
    }

    @Override
    public String getKey() {
        return wizardStepKey;
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        // Runs after the base setup so these inherited buttons are adjusted last; the finished
        // page offers no way back.
        backButton.setEnabled(false);
        restartButton.setText("OK");
    }

    @Override
    protected JPanel buildPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0", "[grow]", ""));

        panel.add(new HintLabel("Your addition to the distribution tree has been defined completely.\n\nTo add it to the distribution tree, please click on OK."), "growx");

        return panel;
    }

}
