/*
 * Abstract base for groups that arrange their children in cells. It adds a pixel cell spacing
 * property in the Layout category. The horizontal, vertical and single-tab groups extend it.
 */
package com.install4j.gui.views.installer.beaninfos.groups;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;

public abstract class LayoutManagerGroupBeanInfo extends FormComponentGroupBeanInfo {

  private static final String cellSpacingProperty = "cellSpacing";

  protected LayoutManagerGroupBeanInfo(String name, String description, Class beanClass) {
    super(name, description, beanClass);
    addPropertyDescriptor(categoryLayout(Install4JPropertyDescriptor.create(cellSpacingProperty, getBeanClass(), "Cell spacing", "The cell spacing determines how many pixels are inserted between single components in the layout group.")));
  }
}
