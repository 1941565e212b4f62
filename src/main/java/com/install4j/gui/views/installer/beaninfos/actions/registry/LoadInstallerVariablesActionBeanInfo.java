/*
 * Describes the action that reads installer variables back from the Java preference store. It is
 * both a BeanInitializer and a BeanValidator, so a new bean starts with a package name and an
 * empty one is rejected. The constructor adds two descriptors and registers PreferenceReadType.
 */
package com.install4j.gui.views.installer.beaninfos.actions.registry;

import com.install4j.api.beaninfo.BeanInitializer;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.runtime.beans.actions.registry.LoadInstallerVariablesAction;
import com.install4j.runtime.beans.actions.registry.PreferenceReadType;

@BeanInfoMarker
public class LoadInstallerVariablesActionBeanInfo extends AbstractPreferencesActionBeanInfo implements BeanInitializer, BeanValidator {

  private static final String PACKAGE_NAME = "packageName";
  private static final String PREFERENCE_READ_TYPE = "preferenceReadType";

  public LoadInstallerVariablesActionBeanInfo() {
    super("Load installer variables from the Java preference store", "Load installer variables from the Java preference store that have been previously saved by the \"Save installer variables to the Java preference store\" action.", LoadInstallerVariablesAction.class);
    addPropertyDescriptor(Install4JPropertyDescriptor.create(PACKAGE_NAME, getBeanClass(), "Package name", "The name of the package node in the preference store where the installer variables should be loaded from. By default, this is set to the application ID."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(PREFERENCE_READ_TYPE, getBeanClass(), "Preference root", "If you want to load the installer variables for the current user, all users, or first read the settings for all users and then override with the user-specific settings."));
    BeanInfoHelper.registerBeanClasses(new Class[]{PreferenceReadType.class}, this);
  }

  /**
   * Requires packageName. Since initializeBean fills it in, this mainly catches a field the user
   * has cleared.
   */
  public void validateBean(Bean bean) throws BeanValidationException {
    checkNotEmpty(PACKAGE_NAME, bean);
  }

  /**
   * Sets packageName to the compiler variable for the application ID, the default named in the
   * descriptor text and also set by SaveInstallerVariablesActionBeanInfo, so both actions point at
   * the same node. The cast throws ClassCastException for any bean that is not a
   * LoadInstallerVariablesAction.
   */
  public void initializeBean(Bean bean) {
    ((LoadInstallerVariablesAction)bean).setPackageName("${compiler:sys.applicationId}");
  }
}
