/*
 * Describes, for the installer's configuration view, an action that controls a service, which is
 * picked either as a service launcher or as an executable plus a service name. The constructor
 * registers the launcher property in the general category. It then registers the executable and
 * name properties as children of that property through dependOnLauncher, and marks the action as
 * needing full privileges. validateBean passes all three property names to
 * BeanInfoHelper.checkOneOfNotEmpty.
 */
package com.install4j.gui.views.installer.beaninfos.actions.services;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.gui.views.installer.beaninfos.common.PropertyCategories;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;

public class AbstractControlServiceActionBeanInfo extends SystemActionBeanInfo implements BeanValidator {

  /**
   * Names of properties on the bean class that is passed in, shared by the constructor,
   * dependOnLauncher and validateBean.
   */
  private static final String launcherIdProperty = "launcherId";
  private static final String executableProperty = "executable";
  private static final String serviceNameProperty = "serviceName";

  /**
   * adjectiveVerb is spliced into the launcher help text, so "started" gives "The service launcher
   * that will be started." The category "Services" and the flags true, false and null are the same
   * for every subclass.
   */
  public AbstractControlServiceActionBeanInfo(String name, String description, String adjectiveVerb, Class bean) {
    super(name, description, "Services", true, false, null, bean);

    addPropertyDescriptor(PropertyCategories.setGeneralCategory(Install4JPropertyDescriptor.create(launcherIdProperty, getBeanClass(),
            "Service",
            "The service launcher that will be " + adjectiveVerb + ".",
            "serviceLauncher")));

    addPropertyDescriptor(dependOnLauncher(Install4JPropertyDescriptor.create(executableProperty, getBeanClass(),
            "Executable",
            "The service executable.")));

    addPropertyDescriptor(dependOnLauncher(Install4JPropertyDescriptor.create(serviceNameProperty, getBeanClass(),
            "Name",
            "The name of the service.")));

    setFullPrivilegesRequired(true);
  }
  
  // Visible only while no service launcher is selected.
  private Install4JPropertyDescriptor dependOnLauncher(Install4JPropertyDescriptor propertyDescriptor) {
    // Linking to launcherId is what makes the discriminator below receive that property's current
    // value as parentPropertyValue.
    propertyDescriptor.setParentProperty(launcherIdProperty);
    propertyDescriptor.setVisibilityDiscriminator(new VisibilityDiscriminator() {
      @Override
      public boolean isVisible(Bean containingBean, Object parentPropertyValue) {
        // A null launcher value shows the executable and name fields, and any selected launcher
        // hides them.
        return parentPropertyValue == null;
      }
    });
    return propertyDescriptor;
  }

  @Override
  public void validateBean(Bean bean) throws BeanValidationException {
    BeanInfoHelper.checkOneOfNotEmpty(launcherIdProperty, executableProperty, serviceNameProperty, bean, this);
  }
}
