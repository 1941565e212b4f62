/*
 * Last wizard page: it shows a completion note, disables the back button and relabels the restart
 * button as OK. Pressing that button saves the media file and hides the wizard window. The page
 * reports itself as dynamic and uses the wizard-wide key rather than a per-step one.
 */
package com.install4j.gui.views.media2;

import com.welneria.framework.gui.HintLabel;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media.PlatformWizardStep;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class FinishedStep extends PlatformWizardStep {

    private static final String stepId = FinishedStep.class.getName();
    private static final String wizardKey = "install4j.steps.media.wizard";

    public FinishedStep(MediaFileWizard wizard) {
        super(wizard, stepId);
        initPage();
    }

    public void actionPerformed(ActionEvent e) {
        // The cast requires the owner window to be a MediaFileWizard; the media file is saved
        // before the window is hidden.
        if (e.getSource() == restartButton) {
            ((MediaFileWizard) getOwnerWindow()).saveMediaFile();
            getOwnerWindow().setVisible(false);
        } else {
            super.actionPerformed(e);
        }
    }

    protected String getTitle() {
        return "Finished";
    }

    public String getKey() {
        return wizardKey;
    }

    protected void createComponents() {
        super.createComponents();
        // With back disabled, this page can only be left by confirming with OK.
        backButton.setEnabled(false);
        restartButton.setText("OK");
    }

    public String getDisplayName() {
        return "Finished";
    }

    protected JPanel buildPanel() {
        JPanel p = new JPanel(new MigLayout("insets 0", "[grow]", "[]"));
        p.add(new HintLabel("Your media file configuration is complete.\n\n" +
                "To build the media file, go to the next step. Alternatively, you can click on the build icon in the tool bar or " +
                "choose 'Build' from the main menu.\n"), "growx");
        return p;
    }

    public boolean isDynamic() {
        return true;
    }
}
