/*
 * Resolves design-time variables in installer strings through the project's variable resolver, so
 * the preview shows resolved text.
 */
package com.install4j.gui.views.installer.preview;

import com.app.splash.SplashException;
import com.install4j.config.VariableResolver;
import com.install4j.runtime.installer.InstallerVariables;

class PreviewVariableProcessor implements InstallerVariables.DesignTimeVariableProcessor {
  final VariableResolver config;
  final PreviewDialog dialog;

  PreviewVariableProcessor(PreviewDialog dialog, VariableResolver vs) {
    this.dialog = dialog;
    config = vs;
  }

  public String replaceDesignTimeVariables(String s) {
    String replaced;
    try {
      // When resolution fails, the exception's message replaces the string, so the error appears
      // as text in the preview instead of being thrown.
      replaced = config.resolve(s);
    } catch (SplashException e) {
      replaced = e.getMessage();
    }
    return replaced;
  }
}
