/*
 * Runnable that asks the overwrite question on the event thread and writes the answer into the
 * array slot the waiting caller reads. Any answer other than Yes resets the progress display,
 * steps the wizard back to the file name page and focuses the ID field so another name can be
 * entered.
 */
package com.install4j.gui.jrebundle;

import com.welneria.framework.gui.DialogOption;
import com.install4j.LookAndFeelSetup;

import java.io.File;

import javax.swing.JOptionPane;

class OverwriteConfirmTask implements Runnable
{
    final boolean[] result;
    final File file;
    final JreBundleWizard wizard;

    OverwriteConfirmTask(JreBundleWizard wizard, boolean[] result, File file)
    {
        this.wizard = wizard;
        this.result = result;
        this.file = file;
    }

    public void run()
    {
        result[0] = (LookAndFeelSetup.showConfirmDialog(wizard,
            "The file " + file.getPath() + " already exists.\n" +
                "Do you wish to overwrite it?",
            DialogOption.NO,
            DialogOption.NO,
            JOptionPane.QUESTION_MESSAGE)).isYes();
        if (!result[0])
        {
            wizard.progressPage.resetProgress();
            wizard.goBack();
            wizard.bundleFileNamePage.focusIdField();
        }
    }
}
