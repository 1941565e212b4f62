/*
 * Describes the stop-service action, which adds nothing to the abstract service base class beyond
 * its own name, its description, the word "stopped" for the launcher help text and
 * StopServiceAction as the bean class.
 */
package com.install4j.gui.views.installer.beaninfos.actions.services;

import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.actions.services.StopServiceAction;

@BeanInfoMarker
public class StopServiceActionBeanInfo extends AbstractControlServiceActionBeanInfo {

  public StopServiceActionBeanInfo() {
    super("Stop a service",
            "Stops a service by executing the service launcher with the appropriate arguments." +
              "<p>If a helper process with elevated privileges has been created by the \"Request privileges\" action, this action is " +
              "pushed to the helper process. Please see the help topic on \"Elevation Of Privileges\" for more information.",
            "stopped",
            StopServiceAction.class
    );
  }
}
