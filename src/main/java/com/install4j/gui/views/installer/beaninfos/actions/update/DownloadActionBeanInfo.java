/*
 * Shared base for the download actions in this package. It forwards its constructor arguments
 * unchanged to SystemActionBeanInfo and then registers the two error-handling options that every
 * download has. Because the superclass constructor runs first, these two properties are registered
 * before any property a subclass adds.
 */
package com.install4j.gui.views.installer.beaninfos.actions.update;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;

@BeanInfoMarker
public abstract class DownloadActionBeanInfo extends SystemActionBeanInfo {

  private static final String PROPERTY_SHOW_ERROR = "showError";
  private static final String PROPERTY_ASK_FOR_PROXY = "askForProxy";

  protected DownloadActionBeanInfo(String beanName, String description, String category, boolean canUseInScreen, boolean unique, Integer order, Class runtimeClass) {
    super(beanName, description, category, canUseInScreen, unique, order, runtimeClass);

    // Both options go into the error-handling category through
    // BeanInfoHelper.setErrorHandlingCategory, not among the main properties.
    addPropertyDescriptor(BeanInfoHelper.setErrorHandlingCategory(Install4JPropertyDescriptor.create(PROPERTY_SHOW_ERROR, getBeanClass(), "Show error message", "Show a default error message if the download fails.")));
    addPropertyDescriptor(BeanInfoHelper.setErrorHandlingCategory(Install4JPropertyDescriptor.create(PROPERTY_ASK_FOR_PROXY, getBeanClass(), "Ask for proxy if necessary", "At first, the connection is attempted with the proxy information that is set for the default browser. If that fails, and this property is selected, a proxy dialog will be shown where the user can configure the proxy that should be used to connect to the web server.")));
  }
}
