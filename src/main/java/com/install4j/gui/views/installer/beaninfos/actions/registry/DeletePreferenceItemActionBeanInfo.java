/*
 * Describes the action that deletes a preference node or key to the installer GUI. The constructor
 * adds four property descriptors against DeletePreferenceItemAction and registers
 * PreferenceDeleteType. validateBean rejects a bean that names neither a package node nor a key.
 * Per the descriptor texts, an empty key means the whole package node is deleted, and missing
 * nodes or keys are not errors.
 */
package com.install4j.gui.views.installer.beaninfos.actions.registry;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.runtime.beans.actions.registry.DeletePreferenceItemAction;
import com.install4j.runtime.beans.actions.registry.PreferenceDeleteType;

@BeanInfoMarker
public class DeletePreferenceItemActionBeanInfo extends AbstractPreferencesActionBeanInfo implements BeanValidator {

  /**
   * Property names passed to create together with the bean class, so each must stay in step with
   * the matching property of DeletePreferenceItemAction.
   */
  private static final String PACKAGE_NAME = "packageName";
  private static final String KEY = "key";
  private static final String PREFERENCE_DELETE_TYPE = "preferenceDeleteType";
  private static final String ONLY_IF_EMPTY = "onlyIfEmpty";


  public DeletePreferenceItemActionBeanInfo() {
    super("Delete a node or key in the Java preference store", "Delete an entire package node or a key-value pair in the Java preference store.", DeletePreferenceItemAction.class);
    addPropertyDescriptor(Install4JPropertyDescriptor.create(PACKAGE_NAME, getBeanClass(), "Package name", "The name of the package node in the preference store that should be deleted or contains the key-value pair to be deleted. The action does not return an error if this package node does not exist."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(KEY, getBeanClass(), "Key", "The key that should be deleted. If you leave this empty, the entire package node will be deleted instead. The action does not return an error if this key does not exist."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(PREFERENCE_DELETE_TYPE, getBeanClass(), "Preference root", "If you want to delete the node or key-value pair for the current user, all users, or both."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(ONLY_IF_EMPTY, getBeanClass(), "Only if empty", "If a node should only be deleted when it contains no sub-nodes or keys."));
    BeanInfoHelper.registerBeanClasses(new Class[]{PreferenceDeleteType.class}, this);
  }

  /**
   * Passes when at least one of key and packageName is non-empty: key "timeout" with an empty
   * package passes, and it throws only when both are empty. The delete type and onlyIfEmpty are
   * not checked here.
   */
  public void validateBean(Bean bean) throws BeanValidationException {
    if (isEmpty(KEY, bean) && isEmpty(PACKAGE_NAME, bean)) {
      throw new BeanValidationException("Package name and key cannot both be empty.");
    }
  }
}
