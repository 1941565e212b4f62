/*
 * Base for helpers that work on the action tree view they are given. Subclasses map a bean to its
 * configuration entry and decide whether that entry is acceptable for a row. The remaining methods
 * forward to the view to read settings, locate or create screen rows, insert entries, and load
 * action or screen classes through the project's custom code class loader.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.api.actions.Action;
import com.install4j.api.beans.Bean;
import com.install4j.api.screens.Screen;
import com.install4j.config.InstallerConfig;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.MergedProjectLink;

import java.awt.Window;
import java.beans.IntrospectionException;
import java.beans.Introspector;

public abstract class ScreenHelper {
  private AbstractActionTreeView wizard;

  protected ScreenHelper(AbstractActionTreeView wizard) {
    this.wizard = wizard;
  }

  protected abstract BeanConfig resolveEntry(Bean bean);

  protected abstract boolean accepts(BeanConfig entry, RowHolder row);

  /**
   * The entry is resolved first, then the accepts check runs through the view's callWithClass with
   * the bean's runtime class. The result is the resolved entry, or null when accepts rejects it.
   */
  public BeanConfig resolve(Bean bean, RowHolder row) {
    BeanConfig entry = resolveEntry(bean);
    return (BeanConfig) wizard.callWithClass(new EntryFilter(this, entry, row), bean.getClass());
  }

  protected ProjectConfig2 getSettings() {
    return wizard.getGuiContext().getProjectConfig();
  }

  protected boolean isKnownClass(Class aClass) {
    return wizard.isInProgress(aClass);
  }

  protected void addScreen(Class clazz, ActionRow loadScreenGroup) {
    getContext().instantiateRow(clazz, loadScreenGroup);
  }

  protected ApplicationType getLayoutSettings() {
    return getContext().getSelectedActionType();
  }

  protected AbstractActionTreeView getContext() {
    return wizard;
  }

  protected String getEntryName(BeanConfig entry) {
    return entry.getBeanInfo().getBeanDescriptor().getDisplayName();
  }

  protected String getClassDisplayName(Class actionClass) throws IntrospectionException {
    return Introspector.getBeanInfo(actionClass).getBeanDescriptor().getDisplayName();
  }

  protected Window getWindow() {
    return wizard.getOwnerWindow();
  }

  protected InstallerConfig getInstallerConfig() {
    return wizard.getConfig();
  }

  protected ActionRow getScreenFor(Class clazz) {
    return getContext().findRowByClass(clazz);
  }

  protected void addEntry(BeanConfig entry, ActionRow target) {
    // The entry is wrapped in a MergedProjectLink built from the installer config's context before
    // it is inserted under the target row.
    getContext().insertElement(new MergedProjectLink(getInstallerConfig().getContext(), entry, ""), true, target);
  }

  /**
   * The class is loaded and initialized by loadClass. A missing class prints its stack trace and
   * yields null. A class that is not an Action makes asSubclass throw ClassCastException, which is
   * not caught here.
   */
  protected Class loadAction(String name) {
    try {
      return loadClass(name).asSubclass(Action.class);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    return null;
  }

  protected void appendNote(StringBuilder buf, String name) {
    // Appends HTML, so callers must place the buffer inside an HTML-rendered label; name is
    // inserted without escaping.
    buf.append("<br><br><b>Note</b>: The \"");
    buf.append(name);
    buf.append("\" screen is currently not in the screen sequence,<br>it will be added automatically.");
  }

  protected Class loadScreen(String name) {
    try {
      return loadClass(name).asSubclass(Screen.class);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Unlike addScreen, the parent is always the root row for screen beans, and the row from
   * instantiateRow is returned.
   */
  public ActionRow findScreen(Class clazz) {
    AbstractActionTreeView context = getContext();
    return context.instantiateRow(clazz, context.getRootRow(BeanType.SCREEN));
  }

  private Class loadClass(String name) throws ClassNotFoundException {
    // The class is initialized on load, so static initializers of custom code run at this point.
    return Class.forName(name, true, wizard.getConfig().getCustomCodeConfig().getClassLoader());
  }
}
