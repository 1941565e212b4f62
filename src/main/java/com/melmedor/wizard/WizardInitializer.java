/*
 * Runnable that builds a ConfigWizard's pages; the wizard's constructor passes it to
 * invokeAndWait.
 */
package com.melmedor.wizard;

class WizardInitializer implements Runnable {
    final ConfigWizard wizard;

    WizardInitializer(ConfigWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void run() {
        wizard.initializeOnEdt();
    }
}
