/*
 * Base for the Windows registry action bean infos. Unlike the preferences base, each subclass
 * chooses its category and both flags. The constructor defaults elevation to ELEVATE and registers
 * RegistryRoot with every subclass instance.
 */
package com.install4j.gui.views.installer.beaninfos.actions.registry;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.windows.RegistryRoot;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;

public abstract class AbstractRegistryActionBeanInfo extends SystemActionBeanInfo {

  protected AbstractRegistryActionBeanInfo(String name, String description, String category, boolean mediaAction, boolean universalAction, Class beanClass) {
    super(name, description, category, mediaAction, universalAction, null, beanClass);
    setDefaultActionElevationType(ActionElevationType.ELEVATE, true);
    BeanInfoHelper.registerBeanClasses(new Class[] {RegistryRoot.class}, this);
  }
}
