/*
 * Describes the action that deletes a Windows registry key or value. The constructor passes the
 * Windows registry category with true and false to the registry base and adds four descriptors.
 * validateBean requires a root and a key name.
 */
package com.install4j.gui.views.installer.beaninfos.actions.registry;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.actions.registry.DeleteRegistryItemAction;

@BeanInfoMarker
public class DeleteRegistryItemActionBeanInfo extends AbstractRegistryActionBeanInfo implements BeanValidator {

  /**
   * Names of the properties on DeleteRegistryItemAction that the descriptors and validation refer
   * to.
   */
  private static final String REGISTRY_ROOT = "registryRoot";
  private static final String KEY_NAME = "keyName";
  private static final String VALUE_NAME = "valueName";
  private static final String ONLY_IF_EMPTY = "onlyIfEmpty";

  public DeleteRegistryItemActionBeanInfo() {
    super("Delete a key or value in the Windows registry", "Delete a key or value in the Windows registry.", "Windows registry", true, false, DeleteRegistryItemAction.class);
    addPropertyDescriptor(Install4JPropertyDescriptor.create(REGISTRY_ROOT, getBeanClass(), "Registry root", "The Windows registry root where the key or value should be deleted."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(KEY_NAME, getBeanClass(), "Key name", "The name of the registry key that should be deleted or contains the value to be deleted without a leading backslash."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(VALUE_NAME, getBeanClass(), "Value name", "The name of the registry value that should be deleted. If you leave this empty, the key will be deleted instead."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(ONLY_IF_EMPTY, getBeanClass(), "Only if empty", "If a key should only be deleted when it contains no sub-keys or values."));
  }

  /**
   * Only root and key name are required. valueName is left unchecked because, per its descriptor
   * text, an empty value name asks for the key itself to be deleted. onlyIfEmpty is a flag with
   * nothing to require.
   */
  public void validateBean(Bean bean) throws BeanValidationException {
    checkNotEmpty(REGISTRY_ROOT, bean);
    checkNotEmpty(KEY_NAME, bean);
  }
}
