/*
 * Describes the action that writes one Windows registry value. The constructor passes the Windows
 * registry category with true and false to the registry base, which defaults elevation and
 * registers RegistryRoot, and then adds five descriptors. validateBean requires a root and a key
 * name.
 */
package com.install4j.gui.views.installer.beaninfos.actions.registry;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.actions.registry.SetRegistryValueAction;

@BeanInfoMarker
public class SetRegistryValueActionBeanInfo extends AbstractRegistryActionBeanInfo implements BeanValidator {

  /**
   * Property names tied to SetRegistryValueAction through getBeanClass in each create call.
   */
  private static final String REGISTRY_ROOT = "registryRoot";
  private static final String KEY_NAME = "keyName";
  private static final String VALUE_NAME = "valueName";
  private static final String VALUE = "value";
  private static final String CREATE_KEY = "createKey";

  public SetRegistryValueActionBeanInfo() {
    super("Set a value in the Windows registry", "Set a value in the Windows registry. This action can also create the appropriate key if necessary.", "Windows registry", true, false, SetRegistryValueAction.class);
    addPropertyDescriptor(Install4JPropertyDescriptor.create(REGISTRY_ROOT, getBeanClass(), "Registry root", "The Windows registry root where the key should be created"));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(KEY_NAME, getBeanClass(), "Key name", "The name of the registry key that contains the value or that should be created without a leading backslash."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(VALUE_NAME, getBeanClass(), "Value name", "The name of the registry value."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(VALUE, getBeanClass(), "Value", "The value that should be written into the registry."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(CREATE_KEY, getBeanClass(), "Create key", "If set the key will be created if it doesn't exist."));
  }

  /**
   * valueName and value are not checked, so a bean with only a root and key name passes. createKey
   * is a flag and needs no check.
   */
  public void validateBean(Bean bean) throws BeanValidationException {
    checkNotEmpty(REGISTRY_ROOT, bean);
    checkNotEmpty(KEY_NAME, bean);
  }
}
