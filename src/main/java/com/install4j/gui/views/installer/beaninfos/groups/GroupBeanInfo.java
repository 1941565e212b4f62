/*
 * Root of the group bean infos. It passes name, description and class upward and records
 * elementKind under ATTRIBUTE_CONTENT_BEAN_TYPE on the bean descriptor.
 */
package com.install4j.gui.views.installer.beaninfos.groups;

import com.install4j.api.beaninfo.Install4JBeanInfo;
import com.install4j.config.beans.BeanType;

public abstract class GroupBeanInfo extends Install4JBeanInfo {

  public static final String ATTRIBUTE_CONTENT_BEAN_TYPE = "contentBeanType";

  protected GroupBeanInfo(String name, String description, Class beanClass, BeanType elementKind) {
    super(name, description, null, true, false, null, beanClass);
    getBeanDescriptor().setValue(ATTRIBUTE_CONTENT_BEAN_TYPE, elementKind);
  }
}
