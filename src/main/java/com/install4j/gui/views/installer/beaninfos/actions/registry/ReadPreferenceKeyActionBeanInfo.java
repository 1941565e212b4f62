/*
 * Describes the action that reads one preference key into an installer variable. The constructor
 * adds six descriptors and registers PreferenceReadType, and validateBean requires a key and a
 * target variable. The default value descriptor is nested under the useDefault flag. The variable
 * descriptor is typed as String, in line with the string-only read.
 */
package com.install4j.gui.views.installer.beaninfos.actions.registry;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.runtime.beans.actions.registry.PreferenceReadType;
import com.install4j.runtime.beans.actions.registry.ReadPreferenceKeyAction;

@BeanInfoMarker
public class ReadPreferenceKeyActionBeanInfo extends AbstractPreferencesActionBeanInfo implements BeanValidator {
  /**
   * Property names matched against ReadPreferenceKeyAction through getBeanClass in each create
   * call.
   */
  private static final String PACKAGE_NAME = "packageName";
  private static final String KEY = "key";
  private static final String USE_DEFAULT = "useDefault";
  private static final String DEFAULT_VALUE = "defaultValue";
  private static final String PREFERENCE_READ_TYPE = "preferenceReadType";
  private static final String VARIABLE_NAME = "variableName";

  public ReadPreferenceKeyActionBeanInfo() {
    super("Read a key from the Java preference store", "Read the value of a key from the Java preference store and save it to an installer variable. Only string values can be read.", ReadPreferenceKeyAction.class);
    addPropertyDescriptor(Install4JPropertyDescriptor.create(PACKAGE_NAME, getBeanClass(), "Package name", "The name of the package node in the preference store where the key is located."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(KEY, getBeanClass(), "Key", "The key whose value should be read."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(USE_DEFAULT, getBeanClass(), "Use a default value", "If selected, a default value will be saved to the variable if the key cannot be found in the preference store. Otherwise a missing key will result in the failure of the action and the variable will not be set."));
    // setParentProperty makes useDefault the parent of the default value descriptor, tying the
    // default value to the flag that enables it.
    addPropertyDescriptor(BeanInfoHelper.setParentProperty(USE_DEFAULT, Install4JPropertyDescriptor.create(DEFAULT_VALUE, getBeanClass(), "Default value", "The default value that will be used if the key cannot be found in the preference store.")));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(PREFERENCE_READ_TYPE, getBeanClass(), "Preference root", "If you want to read the value of the key for the current user, all users, or first read the settings for all users and then override with the user-specific settings."));
    // The fifth argument repeats the property name. setVariableValueClass declares String as the
    // type of the variable this property names, matching the description's rule that only string
    // values can be read.
    addPropertyDescriptor(Install4JPropertyDescriptor.create(VARIABLE_NAME, getBeanClass(), "Variable name", "The name of the variable that will be set with the string value. Enter the variable without the installer prefix and the percent signs. If the key cannot be found in the preference store, the variable value will not be set.", VARIABLE_NAME).setVariableValueClass(String.class));
    BeanInfoHelper.registerBeanClasses(new Class[]{PreferenceReadType.class}, this);
  }

  /**
   * packageName is not required, so an empty package passes validation; only key and variableName
   * are checked.
   */
  public void validateBean(Bean bean) throws BeanValidationException {
    checkNotEmpty(KEY, bean);
    checkNotEmpty(VARIABLE_NAME, bean);
  }
}
