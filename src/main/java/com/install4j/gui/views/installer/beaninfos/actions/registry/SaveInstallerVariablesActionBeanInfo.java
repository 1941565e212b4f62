/*
 * Describes the action that writes a list of installer variables to the Java preference store for
 * later loading. It registers PreferenceWriteType, prefills the package name when a bean is
 * created, and requires both the package name and a non-empty variable list. Its default package
 * name matches the one LoadInstallerVariablesActionBeanInfo sets, so the two actions meet at the
 * same node unless either is changed.
 */
package com.install4j.gui.views.installer.beaninfos.actions.registry;

import com.install4j.api.beaninfo.BeanInitializer;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.runtime.beans.actions.registry.PreferenceWriteType;
import com.install4j.runtime.beans.actions.registry.SaveInstallerVariablesAction;

@BeanInfoMarker
public class SaveInstallerVariablesActionBeanInfo extends AbstractPreferencesActionBeanInfo implements BeanInitializer, BeanValidator {

  private static final String PACKAGE_NAME = "packageName";
  private static final String PREFERENCE_WRITE_TYPE = "preferenceWriteType";
  private static final String INSTALLER_VARIABLES = "installerVariables";

  public SaveInstallerVariablesActionBeanInfo() {
    super("Save installer variables to the Java preference store", "Save installer variables to the Java preference store. This can be used to communicate installer variables to the uninstaller or to installers with different application IDs.", SaveInstallerVariablesAction.class);
    addPropertyDescriptor(Install4JPropertyDescriptor.create(PACKAGE_NAME, getBeanClass(), "Package name", "The name of the package node in the preference store where the installer variables should be set. By default, this is set to the application ID."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(PREFERENCE_WRITE_TYPE, getBeanClass(), "Preference root", "If you want to save the installer variables for the current user only or for all users. Due to access rights it can happen that the system preference registry is not writable, in that case a fallback to the user specific registry can be tried."));
    // The help text is the fixed sentence with the result of
    // BeanInfoHelper.listHelpText("entries") appended to it.
    addPropertyDescriptor(Install4JPropertyDescriptor.create(INSTALLER_VARIABLES, getBeanClass(), "Installer variable names", "A list of installer variable names. Just enter the names of the installer variables, not including the surrounding <tt>${installer:...}</tt> syntax used for variable substitution in text fields. Variables with value null will be ignored." + BeanInfoHelper.listHelpText("entries")));
    BeanInfoHelper.registerBeanClasses(new Class[]{PreferenceWriteType.class},this);
  }

  /**
   * Both checks are needed: packageName can be cleared after initializeBean runs, and an empty
   * installerVariables list would leave nothing to save.
   */
  public void validateBean(Bean bean) throws BeanValidationException {
    checkNotEmpty(PACKAGE_NAME, bean);
    checkNotEmpty(INSTALLER_VARIABLES, bean);
  }

  /**
   * Prefills packageName with the application ID compiler variable. The cast throws
   * ClassCastException for any other bean type.
   */
  public void initializeBean(Bean bean) {
    ((SaveInstallerVariablesAction)bean).setPackageName("${compiler:sys.applicationId}");
  }
}
