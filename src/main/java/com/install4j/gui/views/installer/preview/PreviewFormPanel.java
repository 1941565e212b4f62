/*
 * Builds the form panel shown in the preview, backed by a PreviewInstallerContext and a
 * PreviewFormEnvironment instead of a running installer. Components are initialized and
 * willActivate is called during construction. The matching activated() call comes later from
 * PreviewOpenListener, once the dialog window opens.
 */
package com.install4j.gui.views.installer.preview;

import com.install4j.api.formcomponents.ComponentTuple;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.screens.Screen;
import com.install4j.gui.MainFrame;
import com.install4j.runtime.beans.formcomponents.FormEnvironmentImpl;
import com.install4j.runtime.installer.config.FormComponentProvider;
import com.install4j.runtime.installer.frontend.FormPanel;

import java.util.List;

public class PreviewFormPanel extends FormPanel {

  public PreviewFormPanel(List screens, MainFrame mainFrame, Screen screen, boolean fillVertically) {
    super(screens, new PreviewInstallerContext(mainFrame), fillVertically, screen);
    // Runs after super(...) has stored the screens and context, and willActivate follows
    // initialization, so components are ready before the dialog is shown.
    initializeComponents();
    willActivate();
  }

  protected FormEnvironmentImpl createFormEnvironment(FormComponent[] formComponents,
                                                      String[] fieldNames,
                                                      String[] configuredVariables,
                                                      ComponentTuple[] componentTuples,
                                                      List validationListeners) {
    // Hook that makes the base panel use the design-time environment.
    return new PreviewFormEnvironment(this, formComponents, fieldNames, configuredVariables, componentTuples, validationListeners);
  }

  protected void initializeComponent(FormComponent component, FormComponentProvider componentProvider) {
    // A component that throws during initialize is skipped silently, so one broken component does
    // not stop the rest of the preview from building. The provider argument is unused.
    try {
      component.initialize();
    } catch (Exception e) {
    }
  }
}
