/*
 * Describes the tabbed pane group that holds single tabs. It extends FormComponentGroupBeanInfo
 * directly rather than the layout-manager base, so it has no cell spacing property. Its placement,
 * layout policy, horizontal fill and vertical fill options share the Tabbed Pane category through
 * the same constant. The placement and policy classes are registered with this bean info.
 */
package com.install4j.gui.views.installer.beaninfos.groups;

import com.install4j.LookAndFeelSetup;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.gui.views.installer.beaninfos.formcomponents.FormComponentUtil;
import com.install4j.runtime.beans.groups.TabLayoutPolicy;
import com.install4j.runtime.beans.groups.TabPlacement;
import com.install4j.runtime.beans.groups.TabbedPaneGroup;

import javax.swing.Icon;

public class TabbedPaneGroupBeanInfo extends FormComponentGroupBeanInfo {

  public final static Icon ICON_16 = LookAndFeelSetup.loadIcon("layout_tabbed_pane_16.png");
  public final static Icon ICON_24 = LookAndFeelSetup.loadIcon("layout_tabbed_pane_24.png");

  private static final String fillHorizontalProperty = "fillHorizontal";
  /**
   * Used both by categoryTabbedPane and by addFillVerticalDescriptor, so all four tabbed-pane
   * options land in one category. Changing this string moves them together.
   */
  private static final String tabbedPaneCategory = "Tabbed Pane";
  private static final String tabPlacementProperty = "tabPlacement";
  private static final String tabLayoutPolicyProperty = "tabLayoutPolicy";

  public TabbedPaneGroupBeanInfo() {
    super("Tabbed pane", "A tabbed pane contains a number of single tabs, which in turn contain form components.", TabbedPaneGroup.class);
    addPropertyDescriptor(categoryTabbedPane(Install4JPropertyDescriptor.create(tabPlacementProperty, getBeanClass(), "Tab placement", "The location where the tabs will be displayed.")));
    addPropertyDescriptor(categoryTabbedPane(Install4JPropertyDescriptor.create(tabLayoutPolicyProperty, getBeanClass(), "Tab layout policy",
            "The layout policy for tabs determined what should be done if there is not enough horizontal space to display all tabs. The default policy \"Wrap\" creates multiple lines of tabs" +
            " to accommodate all tabs, the policy \"Scroll\" shows a scroll button and keeps a single line of tabs.")));
    addPropertyDescriptor(categoryTabbedPane(Install4JPropertyDescriptor.create(fillHorizontalProperty, getBeanClass(), "Fill horizontal space", "If set, the tabbed will fill all the " +
            "available horizontal space regardless of its content, otherwise it will be as wide as required by the preferred size of the contained form components.")));
    // FormComponentUtil receives the category, the noun "tabbed pane" and an extra sentence that
    // starts with a space, so the sentence can follow directly after the base text.
    FormComponentUtil.addFillVerticalDescriptor(this, tabbedPaneCategory, "tabbed pane", " If this property is not selected, the tabbed pane will be as high as required by the preferred size of the contained form components.");
    // Registers TabPlacement and TabLayoutPolicy, the classes for tab placement and layout policy,
    // with this bean info.
    BeanInfoHelper.registerBeanClasses(new Class[]{TabPlacement.class, TabLayoutPolicy.class}, this);
    setIcons(ICON_16, ICON_24);
  }

  /**
   * Private, so unlike categoryLayout it is not available to subclasses.
   */
  private Install4JPropertyDescriptor categoryTabbedPane(Install4JPropertyDescriptor descriptor) {
    descriptor.setPropertyCategory(tabbedPaneCategory);
    return descriptor;
  }
}
