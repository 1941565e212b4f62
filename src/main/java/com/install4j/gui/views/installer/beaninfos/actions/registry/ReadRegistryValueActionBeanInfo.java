/*
 * Describes the action that reads a Windows registry value into an installer variable. It passes
 * the Windows registry category with true and false to the registry base, adds six descriptors,
 * and requires root, key name and variable name. Unlike the preference read, it registers no
 * read-type class and sets no variable value class, since the stored type follows the registry
 * type.
 */
package com.install4j.gui.views.installer.beaninfos.actions.registry;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.runtime.beans.actions.registry.ReadRegistryValueAction;

@BeanInfoMarker
public class ReadRegistryValueActionBeanInfo extends AbstractRegistryActionBeanInfo implements BeanValidator {

  private static final String REGISTRY_ROOT = "registryRoot";
  private static final String KEY_NAME = "keyName";
  private static final String VALUE_NAME = "valueName";
  private static final String USE_DEFAULT = "useDefault";
  private static final String DEFAULT_VALUE = "defaultValue";
  private static final String VARIABLE_NAME = "variableName";

  public ReadRegistryValueActionBeanInfo() {
    // The two string literals are joined with + into one description; the listed classes are the
    // possible runtime types of the variable.
    super("Read a value from the Windows registry",
            "Read a value from the Windows registry and save it to an installer variable. The type of the value depends on the type in the registry, it will be an instance of one of the following" +
            " classes: <tt>String, Integer, String[], byte[], WinRegistry.ExpandString</tt>.",
            "Windows registry", true, false, ReadRegistryValueAction.class);
    addPropertyDescriptor(Install4JPropertyDescriptor.create(REGISTRY_ROOT, getBeanClass(), "Registry root", "The Windows registry root where the key is located."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(KEY_NAME, getBeanClass(), "Key name", "The name of the registry key where the value is located without a leading backslash."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(VALUE_NAME, getBeanClass(), "Value name", "The name of the registry value whose string content should be read."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(USE_DEFAULT, getBeanClass(), "Use a default value", "If selected, a default value will be saved to the variable if the key cannot be found in the registry. Otherwise a missing registry value will result in the failure of the action and the variable will not be set."));
    // The default value descriptor is nested under useDefault by setParentProperty, as in the
    // preference read.
    addPropertyDescriptor(BeanInfoHelper.setParentProperty(USE_DEFAULT, Install4JPropertyDescriptor.create(DEFAULT_VALUE, getBeanClass(), "Default value", "The default value that will be used if the value cannot be found in the registry.")));
    // The fifth argument repeats the property name as in the preference read. No
    // setVariableValueClass follows, because the value may be any of the listed types.
    addPropertyDescriptor(Install4JPropertyDescriptor.create(VARIABLE_NAME, getBeanClass(), "Variable name", "The name of the variable that will be set with the value. Enter the variable without the installer prefix and the percent signs. If the value cannot be found in the registry, the variable value will not be set.", VARIABLE_NAME));
  }

  /**
   * valueName is not required, so an empty value name passes validation.
   */
  public void validateBean(Bean bean) throws BeanValidationException {
    checkNotEmpty(REGISTRY_ROOT, bean);
    checkNotEmpty(KEY_NAME, bean);
    checkNotEmpty(VARIABLE_NAME, bean);
  }
}
