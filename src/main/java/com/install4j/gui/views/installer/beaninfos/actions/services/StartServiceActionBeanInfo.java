/*
 * Describes the start-service action. It reuses the launcher, executable and name properties and
 * the validation of the abstract service base class, and passes "started" for the launcher help
 * text. It adds one general-category flag that limits starting to services installed for auto
 * start.
 */
package com.install4j.gui.views.installer.beaninfos.actions.services;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.common.PropertyCategories;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.actions.services.StartServiceAction;

@BeanInfoMarker
public class StartServiceActionBeanInfo extends AbstractControlServiceActionBeanInfo {

  private static final String autostartOnlyProperty = "autostartOnly";
  
  public StartServiceActionBeanInfo() {
    // The two help sentences are joined into a single description string before being handed to
    // the base constructor.
    super("Start a service",
            "Starts a service by executing the service launcher with the appropriate arguments." +
                    "<p>If a helper process with elevated privileges has been created by the \"Request privileges\" action, this action is " +
                    "pushed to the helper process. Please see the help topic on \"Elevation Of Privileges\" for more information.",
            "started",
            StartServiceAction.class
    );

    // Registered after super returns, so this flag comes after the three inherited service
    // properties.
    addPropertyDescriptor(PropertyCategories.setGeneralCategory(Install4JPropertyDescriptor.create(autostartOnlyProperty, getBeanClass(),
                    "For \"Auto start installations\" only",
                    "If selected, the service will only be started when it is installed as an \"Auto start\" service on Windows and OS X. This is a property on the \"Install a service\" action.")));
    
  }
}
