/*
 * Base class for the pages of the JRE bundle wizard. It gives each page the same key, hides the
 * restart button by default and asks for confirmation before cancelling. It also narrows getWizard
 * to JreBundleWizard so pages can reach that wizard's accessors.
 */
package com.install4j.gui.jrebundle;

import com.welneria.framework.gui.DialogOption;
import com.welneria.framework.util.SystemInfo;
import com.welneria.framework.wizard.WizardController;
import com.install4j.LookAndFeelSetup;

import javax.swing.JOptionPane;

public abstract class JreBundlePage extends WizardController
{
    private static final String JRE_BUNDLE_ID = "install4j.jreBundle";

    public JreBundlePage(JreBundleWizard wizard, String pageName)
    {
        super(wizard, pageName);
    }


    /**
     * Every subclass returns the same constant, so this key does not tell pages apart.
     */
    public String getKey()
    {
        return JRE_BUNDLE_ID;
    }

    protected void cancel()
    {
        DialogOption res = LookAndFeelSetup.showConfirmDialog(getOwnerWindow(), "Do you really want to quit the JRE bundle wizard?",
                DialogOption.YES, DialogOption.NO, JOptionPane.QUESTION_MESSAGE);
        // Only a Yes answer cancels; any other answer leaves the wizard open.
        if (res == DialogOption.YES)
        {
            if (SystemInfo.isLinux())
            {
                // short pause before the wizard is closed on this platform
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    // Ignore
                }
            }
            super.cancel();
        }
    }

    protected void createComponents()
    {
        super.createComponents();
        // Subclasses that need restart, such as FinishedPage, show it again after calling this
        // method.
        restartButton.setVisible(false);
    }

    public JreBundleWizard getWizard()
    {
        return (JreBundleWizard) super.getWizard();
    }
}
