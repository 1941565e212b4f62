/*
 * Describes form component groups. It registers the bean class with the FORM_COMPONENT content
 * type and adds a visibility script, insets and anchor. Two helpers set the Initialization or
 * Layout category on a descriptor and return it. Subclasses such as the layout-manager and tabbed
 * pane groups use them to file their own descriptors the same way.
 */
package com.install4j.gui.views.installer.beaninfos.groups;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.config.beans.BeanType;

public class FormComponentGroupBeanInfo extends GroupBeanInfo {

  private static final String visibilityScriptProperty = "visibilityScript";
  private static final String insetsProperty = "insets";
  private static final String anchorProperty = "anchor";

  /**
   * Public and non-abstract, unlike the other group base constructors, so it can be instantiated
   * directly with any name, description and bean class.
   */
  public FormComponentGroupBeanInfo(String name, String description, Class beanClass) {
    super(name, description, beanClass, BeanType.FORM_COMPONENT);
    // The visibility script must return boolean and receives a FormEnvironment parameter named
    // formEnvironment. Per its text, a hidden group also hides nested components, whatever their
    // own scripts return.
    addPropertyDescriptor(categoryInitialization(ScriptPropertyDescriptor.create(visibilityScriptProperty, getBeanClass(), "Visibility script", "A script " +
            "that determines whether form components in the group (and all descendant components in nested groups) will be visible or not. This works for both GUI and console modes. In GUI mode, " +
            "the script will be invoked each time just before the form components are initialized. Visibility scripts of nested form components can further hide single form components, but they cannot show them if a parent layout group is already hidden.", boolean.class, new ScriptParameter[]{new ScriptParameter("formEnvironment", FormEnvironment.class)})));
    // According to its help text, insets are entered in the order top;left;bottom;right.
    addPropertyDescriptor(categoryLayout(Install4JPropertyDescriptor.create(insetsProperty, getBeanClass(), "Insets", "The insets around the " +
            "entire group. The format is top;left;bottom;right, use the drop-down button at the right side to show the insets editor.")));
    addPropertyDescriptor(categoryLayout(Install4JPropertyDescriptor.create(anchorProperty, getBeanClass(), "Anchor", "The position in the available space where the group is anchored in the layout. This is only relevant if the group takes less space than the cell that is created by the surroundings.")));
  }

  /**
   * Like categoryLayout below, this sets only the category and returns the same descriptor for
   * inline use.
   */
  protected Install4JPropertyDescriptor categoryInitialization(Install4JPropertyDescriptor descriptor) {
    descriptor.setPropertyCategory("Initialization");
    return descriptor;
  }

  protected Install4JPropertyDescriptor categoryLayout(Install4JPropertyDescriptor descriptor) {
    descriptor.setPropertyCategory("Layout");
    return descriptor;
  }
}
