package com.install4j.gui.jredownload;

import com.welneria.framework.gui.DialogAnswer;
import com.welneria.framework.util.Platform;
import com.welneria.framework.wizard.WizardController;
import com.install4j.LookAndFeelSetup;

import javax.swing.JOptionPane;

public abstract class JreDownloadPage extends WizardController {
    private static final String WIZARD_ID = "install4j.jreDownload";

    public JreDownloadPage(JreDownloadWizard wizard, String id) {
        super(wizard, id);
    }

    public JreDownloadWizard getWizard() {
        return (JreDownloadWizard) getContext();
    }

    @Override
    protected void confirmQuit() {
        final DialogAnswer answer = (DialogAnswer) LookAndFeelSetup.showConfirmDialog(getParentComponent(), "Do you really want to quit the JRE download wizard?",
                DialogAnswer.YES, DialogAnswer.NO, JOptionPane.QUESTION_MESSAGE);
        if (answer == DialogAnswer.YES) {
            if (Platform.needsCloseDelay()) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    // ignore
                }
            }
            super.confirmQuit();
        }
    }

    @Override
    public String getWizardId() {
        return WIZARD_ID;
    }

    @Override
    protected void hideWindow() {
        super.hideWindow();
        auxiliaryComponent.setVisible(false);
    }


}
