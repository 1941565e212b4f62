/*
 * Runnable that shows the application's already configured wizard, with no parent and the shared
 * window icons.
 */
package com.melmedor;

class ShowWizardTask implements Runnable {

  final MelmedorApplication application;

  ShowWizardTask(MelmedorApplication application) {
    this.application = application;
  }

  @Override
  public void run() {
    application.wizard.showWizard(null, MelmedorResources.windowIcons);
  }
}
