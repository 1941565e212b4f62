/*
 * Callable run by ProgressRunner to build the launcher wizard. It constructs a LauncherWizard on
 * the panel's context, calls the model's refreshWizard, loads the given launcher and returns the
 * ready wizard as the call result.
 */
package com.install4j.gui.views.launcher;

import com.install4j.config.fragment.LauncherConfig;

import java.util.concurrent.Callable;

class LauncherWizardLoader implements Callable {
  final LauncherConfig launcher;
  final LauncherListModel model;

  LauncherWizardLoader(LauncherListModel model, LauncherConfig launcher) {
    this.model = model;
    this.launcher = launcher;
  }

  public LauncherWizard createWizard() {
    LauncherWizard wizard = new LauncherWizard(model.panel.getContext());
    model.refreshWizard();
    wizard.loadLauncher(launcher);
    return wizard;
  }

  public Object call() throws Exception {
    return createWizard();
  }
}
