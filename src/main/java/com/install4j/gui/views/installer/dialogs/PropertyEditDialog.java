/*
 * Base for dialogs that edit one property value for a ContextProvider. The constructors store the
 * provider and call initDialog unless a subclass turns off shouldAttachOwner. Callers then set the
 * property and value, and read the result back through getValue. Each subclass supplies
 * getDialogName, which becomes the persistence id.
 */
package com.install4j.gui.views.installer.dialogs;

import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.ContextProvider;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;
import com.jidesoft.grid.Property;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

public abstract class PropertyEditDialog extends BaseDialog implements ValueEditor {
  private ContextProvider owner;
  private Property property;
  private Object value;

  /**
   * Uses the provider itself when it is a window, otherwise its nearest Window ancestor, which is
   * null if it has none; a provider that is neither a Window nor a Component fails the cast.
   */
  public static Window getWindowOf (ContextProvider provider) {
    if (provider instanceof Window) {
      return (Window) provider;
    }
    return (Window) SwingUtilities.getAncestorOfClass(Window.class, (Component) provider);
  }

  public static ElementConfigPanel asInstallerView (ContextProvider provider) {
    return provider instanceof ElementConfigPanel ? (ElementConfigPanel) provider : null;
  }



  protected PropertyEditDialog(BaseDialog owner, ContextProvider installerView) {
    super(owner);
    // shouldAttachOwner runs inside the constructor, so an override runs before the subclass's own
    // field initializers.
    if (shouldAttachOwner()) {
      attachOwner(installerView);
    }
  }

  protected PropertyEditDialog(BaseFrame parent, ContextProvider installerView) {
    super(parent);
    if (shouldAttachOwner()) {
      attachOwner(installerView);
    }
  }

  protected final String getPersistenceId() {
    return getDialogName();
  }

  abstract protected String getDialogName();

  protected boolean shouldAttachOwner() {
    return true;
  }

  /**
   * The owner is stored before initDialog, so content built during initDialog can already use
   * getMainFrame and getInstallerView.
   */
  protected void attachOwner(ContextProvider owner) {
    this.owner = owner;
    initDialog();
  }

  public Property getProperty() {
    return this.property;
  }

  public void setProperty(Property property) {
    this.property = property;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public Object getValue() {
    return value;
  }

  public MainFrame getMainFrame() {
    // Null until the owner is attached; Window's constructor already asks subclasses for it.
    return owner == null ? null : owner.getOwner();
  }

  /**
   * Null when the owner was never attached or is not an ElementConfigPanel.
   */
  public ElementConfigPanel getInstallerView () {
    return asInstallerView(owner);
  }
}
