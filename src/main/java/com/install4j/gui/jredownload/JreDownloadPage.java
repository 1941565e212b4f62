/*
 * Common base for the pages of the JRE download wizard. It narrows getWizard to JreDownloadWizard,
 * asks for confirmation before cancelling, gives every page the same key and hides the inherited
 * restart button.
 */
package com.install4j.gui.jredownload;

import com.welneria.framework.gui.DialogOption;
import com.welneria.framework.util.SystemInfo;
import com.welneria.framework.wizard.WizardController;
import com.install4j.LookAndFeelSetup;

import javax.swing.JOptionPane;

public abstract class JreDownloadPage extends WizardController {
    private static final String WIZARD_ID = "install4j.jreDownload";

    public JreDownloadPage(JreDownloadWizard wizard, String id) {
        super(wizard, id);
    }

    public JreDownloadWizard getWizard() {
        return (JreDownloadWizard) super.getWizard();
    }

    @Override
    protected void cancel() {
        // Only a YES answer goes on to cancel; any other option leaves the wizard open.
        final DialogOption answer = LookAndFeelSetup.showConfirmDialog(getOwnerWindow(), "Do you really want to quit the JRE download wizard?",
                DialogOption.YES, DialogOption.NO, JOptionPane.QUESTION_MESSAGE);
        if (answer == DialogOption.YES) {
            // Where SystemInfo reports that dialogs need a delay, this waits 300 ms after the
            // confirmation closes before cancelling; an interrupt just ends the wait.
            if (SystemInfo.needsDialogDelay()) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    // ignore
                }
            }
            super.cancel();
        }
    }

    @Override
    public String getKey() {
        // Every page of this wizard returns the same key, whatever its page id.
        return WIZARD_ID;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        restartButton.setVisible(false);
    }


}
