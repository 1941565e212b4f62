/*
 * Describes a single tab inside a tabbed pane. On top of the layout-group properties, it adds
 * title, icon, tooltip and activation script descriptors in a Tab category. validateBean requires
 * only the title. categoryTab works like the base's Layout helper: it sets the category and
 * returns the same descriptor.
 */
package com.install4j.gui.views.installer.beaninfos.groups;

import com.install4j.LookAndFeelSetup;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.formcomponents.LayoutGroup;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.gui.views.installer.beaninfos.formcomponents.FormComponentUtil;
import com.install4j.runtime.beans.groups.TabGroup;

import javax.swing.Icon;

public class TabGroupBeanInfo extends LayoutManagerGroupBeanInfo implements BeanValidator {
  public final static Icon ICON_16 = LookAndFeelSetup.loadIcon("layout_single_tab_16.png");
  public final static Icon ICON_24 = LookAndFeelSetup.loadIcon("layout_single_tab_24.png");

  private static final String titleProperty = "title";
  private static final String iconFileProperty = "iconFile";
  private static final String tooltipTextProperty = "tooltipText";
  private static final String activationScriptProperty = "activationScript";

  public TabGroupBeanInfo() {
    super("Single tab", "A single tab can be added to a tabbed pane group. It can contain any kind of form components", TabGroup.class);
    // The description ends with the text that FormComponentUtil.getMnemonicHelp returns for the
    // title of a tab.
    addPropertyDescriptor(categoryTab(Install4JPropertyDescriptor.create(titleProperty, getBeanClass(), "Tab title", "The title that is " +
            "displayed on the tab." + FormComponentUtil.getMnemonicHelp("title", "tab"))));
    // The icon picker allows files only, filtered by BeanInfoHelper.imageExtensions. The help text
    // allows the icon to stay empty, and validateBean does not check it.
    addPropertyDescriptor(categoryTab(FilePropertyDescriptor.create(iconFileProperty, getBeanClass(), "Tab icon", "An image file " +
            "with an icon that is displayed on the tab. Can be empty.", FileSelectionMode.FILES_ONLY, BeanInfoHelper.imageExtensions, "Image files")));
    // The "html" argument is passed for the tooltip. The title and icon descriptors above are
    // created without such an argument.
    addPropertyDescriptor(categoryTab(Install4JPropertyDescriptor.create(tooltipTextProperty, getBeanClass(), "Tooltip text", "An optional tooltip " +
            "text that is displayed when the user hovers with the mouse over the tab.", "html")));
    // The activation script returns void and receives a LayoutGroup named layoutGroup and a
    // FormEnvironment named formEnvironment, in that order.
    addPropertyDescriptor(categoryTab(ScriptPropertyDescriptor.create(activationScriptProperty, getBeanClass(), "Activation script", "A script " +
            "that is executed when the tab is activated.", void.class,
            new ScriptParameter[]{new ScriptParameter("layoutGroup", LayoutGroup.class), new ScriptParameter("formEnvironment", FormEnvironment.class)})));
    setIcons(ICON_16, ICON_24);
  }

  /**
   * Not private, unlike the tabbed pane helper, so subclasses can also file descriptors under Tab.
   */
  protected Install4JPropertyDescriptor categoryTab(Install4JPropertyDescriptor descriptor) {
    descriptor.setPropertyCategory("Tab");
    return descriptor;
  }

  @Override
  public void validateBean(Bean bean) throws BeanValidationException {
    // The title is the only property validated here. It is passed to the inherited checkNotEmpty,
    // while icon, tooltip and activation script may stay empty.
    checkNotEmpty(titleProperty, bean);
  }
}
