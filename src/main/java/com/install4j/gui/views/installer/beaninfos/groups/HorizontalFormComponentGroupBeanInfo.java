/*
 * Describes horizontal form component groups. It adds label alignment and equal-height options in
 * the Layout category, on top of the cell spacing, visibility script, insets and anchor that its
 * bases add.
 */
package com.install4j.gui.views.installer.beaninfos.groups;

import com.install4j.LookAndFeelSetup;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.runtime.beans.groups.HorizontalFormComponentGroup;

import javax.swing.Icon;

public class HorizontalFormComponentGroupBeanInfo extends LayoutManagerGroupBeanInfo {

  private static final String alignFirstLabelProperty = "alignFirstLabel";
  private static final String makeSameHeightProperty = "makeSameHeight";

  public final static Icon ICON_16 = LookAndFeelSetup.loadIcon("layout_horizontal_16.png");
  public final static Icon ICON_24 = LookAndFeelSetup.loadIcon("layout_horizontal_24.png");

  public HorizontalFormComponentGroupBeanInfo() {
    super("Horizontal group", "A horizontal form component group contains one or more form components that are distributed along the horizontal axis.", HorizontalFormComponentGroup.class);
    // According to its help text, this matters only when the group sits directly in a vertical
    // group or at the top level of a form. In that case its leading label lines up with the
    // parent's leading labels.
    addPropertyDescriptor(categoryLayout(Install4JPropertyDescriptor.create(alignFirstLabelProperty, getBeanClass(), "Align first label",
            "If the horizontal group is directly added to a vertical group or to the top-level of a form, the leading label in the horizontal group is aligned with other leading labels in the vertical parent group. " +
            "If this alignment is not desired, you can deselect this property.")));
    // Uses the inherited categoryLayout, so this option appears next to cell spacing, insets and
    // anchor.
    addPropertyDescriptor(categoryLayout(Install4JPropertyDescriptor.create(makeSameHeightProperty, getBeanClass(), "Make children same height", "If all contained elements should have the same height.")));
    setIcons(ICON_16, ICON_24);
  }
}
