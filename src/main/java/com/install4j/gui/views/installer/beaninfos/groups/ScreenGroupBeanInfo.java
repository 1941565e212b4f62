/*
 * Describes screen groups. It passes the SCREEN bean type to the control-flow base and supplies
 * "screen" and "is displayed", so the condition help reads "evaluated just before the screen is
 * displayed".
 */
package com.install4j.gui.views.installer.beaninfos.groups;

import com.install4j.LookAndFeelSetup;
import com.install4j.config.beans.BeanType;
import com.install4j.runtime.beans.groups.ScreenGroup;

import javax.swing.Icon;

public class ScreenGroupBeanInfo extends ControlFlowGroupBeanInfo {
  public final static Icon ICON_16 = LookAndFeelSetup.loadIcon("screen_group_16.png");
  public final static Icon ICON_24 = LookAndFeelSetup.loadIcon("screen_group_24.png");

  public ScreenGroupBeanInfo() {
    super("Screen group", "A screen group contains multiple screens that can be disabled with a single condition expression on the group.", ScreenGroup.class, BeanType.SCREEN);
    setIcons(ICON_16, ICON_24);
  }

  @Override
  protected String getBeanTypeName() {
    return "screen";
  }

  @Override
  protected String getActivationExpression() {
    return "is displayed";
  }
}
