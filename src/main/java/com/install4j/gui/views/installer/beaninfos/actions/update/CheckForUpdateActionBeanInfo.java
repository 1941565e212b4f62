/*
 * Describes the check-for-update action to the installer editor. It names the runtime action class
 * and adds two properties on top of the download options inherited from DownloadActionBeanInfo. It
 * also validates a configured bean. The URL property says where the update descriptor comes from,
 * and the variable property names where the resulting UpdateDescriptor is stored.
 */
package com.install4j.gui.views.installer.beaninfos.actions.update;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.api.update.UpdateDescriptor;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.runtime.beans.actions.update.CheckForUpdateAction;

@BeanInfoMarker
public class CheckForUpdateActionBeanInfo extends DownloadActionBeanInfo implements BeanValidator {
  private static final String PROPERTY_UPDATE_DESCRIPTOR_URL = "updateDescriptorUrl";
  private static final String PROPERTY_VARIABLE = "variable";


  public CheckForUpdateActionBeanInfo() {
    super("Check for update", "Load the update descriptor from the a URL and save it to the a variable. If successful, the variable will contain an instance of <tt>com.install4j.api.UpdateDescriptor</tt>", "Update", true, false, null, CheckForUpdateAction.class);
    // Defaults to no elevation, unlike the file download action in this package, which defaults to
    // ELEVATE.
    setDefaultActionElevationType(ActionElevationType.NONE, true);

    addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_UPDATE_DESCRIPTOR_URL, getBeanClass(), "Update descriptor URL", "The URL from which the update descriptor for this project can be downloaded. The update descriptor file is automatically created when compiling the project and can be found in the media output directory. The URL should start with <tt>http://</tt>, for testing purposes, you can also use a file URL like <tt>file:/c:/test/updates.xml</tt>."));
    // The variable value class tells the editor that this variable will hold an UpdateDescriptor
    // instance rather than a plain string.
    addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_VARIABLE, getBeanClass(), "Variable", "The installer variable to which an instance of class <tt>com.install4j.api.UpdateDescriptor</tt> will be saved if the action is successful.", "variableName").setVariableValueClass(UpdateDescriptor.class));
  }

  public void validateBean(Bean bean) throws BeanValidationException {
    // Emptiness is checked before URL syntax, so an unset URL is reported as missing rather than
    // as malformed. The variable name is required as well.
    checkNotEmpty(PROPERTY_UPDATE_DESCRIPTOR_URL, bean);
    BeanInfoHelper.validateUrl(PROPERTY_UPDATE_DESCRIPTOR_URL, this, bean);
    checkNotEmpty(PROPERTY_VARIABLE, bean);
  }
}
