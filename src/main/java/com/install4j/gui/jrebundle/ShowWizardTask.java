/*
 * Event-thread task that advances the wizard one step by calling goNext.
 */
package com.install4j.gui.jrebundle;

class ShowWizardTask implements Runnable
{
    final JreBundleWizard wizard;

    ShowWizardTask(JreBundleWizard wizard)
    {
        this.wizard = wizard;
    }

    public void run()
    {
        wizard.goNext();
    }
}
