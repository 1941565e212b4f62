/*
 * Edits a bean property through its PropertyCustomizer component instead of a plain value field.
 * The converter is set first. setProperty then takes the customizer class from the converter,
 * reuses a cached instance or creates one, and places it in the content panel. setValue passes the
 * value and the selected element's bean on to it. OK stays open when the customizer rejects its
 * state, and cancelling with modifications asks for confirmation first.
 */
package com.install4j.gui.views.installer.dialogs;

import com.welneria.framework.gui.DialogOption;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.melmedor.DialogHelper;
import com.install4j.api.beaninfo.PropertyConverter;
import com.install4j.api.beaninfo.PropertyCustomizer;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;
import com.jidesoft.grid.Property;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class CustomizerEditDialog extends PropertyEditDialog {
  /**
   * Shared by all dialogs: one customizer instance per customizer class, held under weak keys.
   */
  private static WeakHashMap customizerCache = new WeakHashMap(); // customizer class, PropertyCustomizer

  private PropertyConverter converter;
  private JPanel panel;
  private PropertyCustomizer customizer;

  /**
   * Chooses the constructor by the owner window's type; any window that is not a BaseFrame is cast
   * to BaseDialog.
   */
  public static CustomizerEditDialog create(ElementConfigPanel installerView) {
    Window ownerWindow = installerView.getParentWindow();

    if (ownerWindow instanceof BaseFrame) {
      return new CustomizerEditDialog((BaseFrame) ownerWindow, installerView);
    } else {
      return new CustomizerEditDialog((BaseDialog) ownerWindow, installerView);
    }
  }

  public CustomizerEditDialog(BaseDialog owner, ElementConfigPanel installerView) {
    super(owner, installerView);
  }

  public CustomizerEditDialog(BaseFrame parent, ElementConfigPanel installerView) {
    super(parent, installerView);
  }

  public void setConverter(PropertyConverter converter) {
    this.converter = converter;
  }

  protected String getHelpId() {
    return null;
  }

  protected String getDialogTitle() {
    return "Edit";
  }


  protected JComponent createContent() {
    panel = new JPanel(new BorderLayout());
    return panel;
  }


  protected int getPreferredWidth() {
    return -1;
  }

  protected int getPreferredHeight() {
    return -1;
  }

  public void setProperty(Property property) {
    super.setProperty(property);

    panel.removeAll();
    // The converter must be set before this call, or it throws NullPointerException; the panel
    // comes from createContent.
    Class converterClass = converter.getPropertyCustomizerClass();
    customizer = (PropertyCustomizer) customizerCache.get(converterClass);
    if (customizer == null) {
      try {
        // If instantiation fails, the error is printed and the panel stays empty, with no new
        // bounds or title; customizer then stays null, so setValue, okPressed and onCancel skip
        // it.
        customizer = (PropertyCustomizer) converterClass.newInstance();
        customizer.setParentWindow(getMainFrame());
        customizerCache.put(converterClass, customizer);
      } catch (Throwable t) {
        t.printStackTrace();
        return;
      }
    }
    panel.add((Component) customizer);

    // Bounds are recomputed only after the customizer component has been added.
    setBounds(getInitialBounds());
    setTitle(property.getDisplayName());
  }

  public void setValue(Object value) {
    super.setValue(value);

    // The customizer gets the selected element's bean along with the value. Nothing is passed when
    // setProperty found no customizer.
    if (customizer != null) {
      customizer.setValue(value, getInstallerView().getSelected().getBean());
    }
  }


  protected void okPressed() {
    // A customizer whose ok returns false keeps the dialog open, and nothing is refreshed.
    if (customizer != null && !customizer.ok()) {
      return;
    }
    // The installer view is refreshed only for a modified customizer, before the superclass OK
    // handling runs.
    if (customizer != null && customizer.isModified()) {
      getInstallerView().refresh();
    }
    super.okPressed();
  }

  protected void onCancel() {
    if (customizer != null && customizer.isModified()) {
      // NO is the default choice; answering NO returns without cancelling, so the dialog and its
      // edits remain.
      DialogOption result = DialogHelper.showConfirmDialog(this, "Discard changes?", DialogOption.NO, DialogOption.NO, JOptionPane.QUESTION_MESSAGE);
      if (result == DialogOption.NO) {
        return;
      }
    }

    super.onCancel();
  }

  protected String getDialogName() {
    // The persistence id is unique per property class, so getProperty must not be null here.
    return "CustomizerEditDialog#" + getProperty().getClass().getSimpleName();
  }
}
