/*
 * Base for the Java preference store action bean infos. Its constructor fixes the category to
 * "Java preference store", passes true and false for the base's two flags, and defaults elevation
 * to ELEVATE.
 */
package com.install4j.gui.views.installer.beaninfos.actions.registry;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;

public class AbstractPreferencesActionBeanInfo extends SystemActionBeanInfo {

  public AbstractPreferencesActionBeanInfo(String name, String description, Class beanClass) {
    super(name, description, "Java preference store", true, false, null, beanClass);
    setDefaultActionElevationType(ActionElevationType.ELEVATE, true);
  }

}
