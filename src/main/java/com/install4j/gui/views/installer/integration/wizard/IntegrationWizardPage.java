/*
 * A shared base for the integration wizard pages. It types the wizard as the call-from-code
 * wizard, asks for confirmation before cancelling, and hides the restart button by default.
 */
package com.install4j.gui.views.installer.integration.wizard;

import com.welneria.framework.util.SystemInfo;
import com.welneria.framework.gui.DialogOption;
import com.welneria.framework.wizard.WizardController;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.installer.application.integration.CallFromCodeWizard;

import javax.swing.JOptionPane;

public abstract class IntegrationWizardPage extends WizardController {
    private static final String integrationKey = "install4j.steps.installer.dialogs.integrationWizard";

    protected IntegrationWizardPage(CallFromCodeWizard wizard, String pageKey) {
        super(wizard, pageKey);
    }

    public CallFromCodeWizard getWizard() {
        return (CallFromCodeWizard) super.getWizard();
    }

    @Override
    protected void cancel() {
        // Only an explicit YES continues; NO or closing the dialog leaves the wizard open.
        DialogOption showQuestion = LookAndFeelSetup.showConfirmDialog(getOwnerWindow(), "Do you really want to quit the integration wizard?", DialogOption.YES, DialogOption.NO, JOptionPane.QUESTION_MESSAGE);
        if (showQuestion == DialogOption.YES) {
            // An interruption during the pause is ignored, and the cancel still proceeds.
            if (SystemInfo.needsDialogDelay()) {
                try {
                    // short pause before closing on platforms that need it
                    Thread.sleep(300);
                } catch (InterruptedException e1) {
                    // ignore
                }
            }
            super.cancel();
        }
    }

    @Override
    public String getKey() {
        // Every page returns this same key, separate from the per-page key passed to the
        // constructor.
        return integrationKey;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        restartButton.setVisible(false);
    }
}
