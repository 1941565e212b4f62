/*
 * Describes action groups. It passes the ACTION bean type to the control-flow base, which builds
 * its condition and loop help texts from the two strings returned below. It then sets icons and
 * adds two error-handling properties that apply to the contained actions.
 */
package com.install4j.gui.views.installer.beaninfos.groups;

import com.install4j.LookAndFeelSetup;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.config.beans.BeanType;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.runtime.beans.groups.ActionGroup;

import javax.swing.Icon;

public class ActionGroupBeanInfo extends ControlFlowGroupBeanInfo {
  /**
   * Both icons are loaded once, when the class is initialized, and shared by every instance. The
   * constructor registers them through setIcons.
   */
  public final static Icon ICON_16 = LookAndFeelSetup.loadIcon("action_group_16.png");
  public final static Icon ICON_24 = LookAndFeelSetup.loadIcon("action_group_24.png");

  public ActionGroupBeanInfo() {
    super("Action group", "An action group contains multiple actions that can be disabled with a single condition expression on the group.", ActionGroup.class, BeanType.ACTION);
    setIcons(ICON_16, ICON_24);

    // BeanInfoHelper.setErrorHandlingCategory puts the descriptor into the error-handling category
    // and returns it, so the call can wrap create(...) inline.
    addPropertyDescriptor(BeanInfoHelper.setErrorHandlingCategory(Install4JPropertyDescriptor.create("onErrorBreakGroup", getBeanClass(),
            "On error break group", "If selected, and one of the contained actions returns with an error, the control flow will step out of the action group and continue with the next element after the group. " +
            "This behavior only takes effect if the problematic action has its failure strategy set to \"Continue on failure\".")));

    addPropertyDescriptor(BeanInfoHelper.setErrorHandlingCategory(Install4JPropertyDescriptor.create("defaultErrorMessage", getBeanClass(),
            "Default error message", "A default error message used by all actions that have no dedicated error message.")));
  }

  @Override
  protected String getBeanTypeName() {
    // Called from the ControlFlowGroupBeanInfo constructor. Together with "is executed", it makes
    // the condition help read "evaluated just before the action is executed".
    return "action";
  }

  @Override
  protected String getActivationExpression() {
    return "is executed";
  }
}
