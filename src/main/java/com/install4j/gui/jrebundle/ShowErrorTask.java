/*
 * Event-thread task that shows an error dialog with the given message, then resets the progress
 * page and steps the wizard back out of the create step.
 */
package com.install4j.gui.jrebundle;

import com.install4j.LookAndFeelSetup;

import javax.swing.JOptionPane;

class ShowErrorTask implements Runnable
{
    final String message;
    final JreBundleWizard wizard;

    ShowErrorTask(JreBundleWizard wizard,
                  String message)
    {
        this.wizard = wizard;
        this.message = message;
    }

    public void run()
    {
        LookAndFeelSetup.showMessage(wizard, message, JOptionPane.ERROR_MESSAGE);
        wizard.progressPage.resetProgress();
        wizard.goBack();
    }
}
