/*
 * A form environment for the designer preview. It reports design time, maps its screen back to the
 * screen being previewed, and makes reset, reinitialize and save do nothing, so previewed
 * components never store their values.
 */
package com.install4j.gui.views.installer.preview;

import com.install4j.api.formcomponents.ComponentTuple;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.screens.Screen;
import com.install4j.runtime.beans.formcomponents.FormEnvironmentImpl;
import com.install4j.runtime.installer.frontend.FormPanel;

import java.util.List;

public class PreviewFormEnvironment extends FormEnvironmentImpl {
  public PreviewFormEnvironment(FormPanel formPanel, FormComponent[] formComponents, String[] configuredVariables, String[] bogusComponentFieldNames, ComponentTuple[] componentTuples, List validationListeners) {
    super(formPanel, formComponents, configuredVariables, bogusComponentFieldNames, componentTuples, validationListeners);
  }

  public boolean isDesignTime() {
    return true;
  }

  /**
   * The base environment's screen is the PreviewScreen wrapper, and unwrapping it hands form
   * components the real screen being previewed. super.getScreen() must return a PreviewScreen, or
   * the cast throws ClassCastException.
   */
  @Override
  public Screen getScreen() {
    return ((PreviewScreen)super.getScreen()).getScreen();
  }

  public void resetFormComponents() {

  }

  public void reinitializeFormComponents() {

  }

  /**
   * Reports success without saving anything.
   */
  public boolean saveFormComponents() {
    return true;
  }
}
