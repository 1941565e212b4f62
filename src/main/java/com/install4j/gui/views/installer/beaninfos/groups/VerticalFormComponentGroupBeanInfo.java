/*
 * Describes vertical form component groups. Beyond the cell spacing, visibility script, insets and
 * anchor of its bases, it adds one Layout option that gives all children the same width. This is
 * the counterpart to the horizontal group's same-height option.
 */
package com.install4j.gui.views.installer.beaninfos.groups;

import com.install4j.LookAndFeelSetup;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.runtime.beans.groups.VerticalFormComponentGroup;

import javax.swing.Icon;

public class VerticalFormComponentGroupBeanInfo extends LayoutManagerGroupBeanInfo {
  public final static Icon ICON_16 = LookAndFeelSetup.loadIcon("layout_vertical_16.png");
  public final static Icon ICON_24 = LookAndFeelSetup.loadIcon("layout_vertical_24.png");

  private static final String makeSameWidthProperty = "makeSameWidth";

  public VerticalFormComponentGroupBeanInfo() {
    super("Vertical group", "A vertical form component group contains one or more form components that are distributed along the vertical axis.", VerticalFormComponentGroup.class);
    addPropertyDescriptor(categoryLayout(Install4JPropertyDescriptor.create(makeSameWidthProperty, getBeanClass(), "Make children same width", "If all contained elements should have the same width.")));
    setIcons(ICON_16, ICON_24);
  }
}
