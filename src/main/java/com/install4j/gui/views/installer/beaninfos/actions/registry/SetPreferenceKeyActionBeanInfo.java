/*
 * Describes the action that sets one string key-value pair in the Java preference store. The
 * constructor adds four descriptors and registers PreferenceWriteType, and validateBean requires
 * only the key. Unlike the save and load actions, it implements no BeanInitializer, so nothing
 * prefills the package name.
 */
package com.install4j.gui.views.installer.beaninfos.actions.registry;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.runtime.beans.actions.registry.PreferenceWriteType;
import com.install4j.runtime.beans.actions.registry.SetPreferenceKeyAction;

@BeanInfoMarker
public class SetPreferenceKeyActionBeanInfo extends AbstractPreferencesActionBeanInfo implements BeanValidator {

  /**
   * Property names of SetPreferenceKeyAction, passed with getBeanClass to each create call.
   */
  private static final String PACKAGE_NAME = "packageName";
  private static final String KEY = "key";
  private static final String VALUE = "value";
  private static final String PREFERENCE_WRITE_TYPE = "preferenceWriteType";

  public SetPreferenceKeyActionBeanInfo() {
    super("Set a key in the Java preference store", "Set a key-value pair in the Java preference store. The package node is created if necessary. This is the most convenient way to communicate settings to related installers. Only string values can be set.", SetPreferenceKeyAction.class);
    addPropertyDescriptor(Install4JPropertyDescriptor.create(PACKAGE_NAME, getBeanClass(), "Package name", "The name of the package node in the preference store where the key-value pair should be set."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(KEY, getBeanClass(), "Key", "The key for which a value should be set."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(VALUE, getBeanClass(), "Value", "The string value that should be set for the key."));
    // The write-type help text is the same as in the save-variables action, including the note on
    // falling back to the user-specific store when the system store is not writable.
    addPropertyDescriptor(Install4JPropertyDescriptor.create(PREFERENCE_WRITE_TYPE, getBeanClass(), "Preference root", "If you want to set the key for the current user only or for all users. Due to access rights it can happen that the system preference registry is not writable, in that case a fallback to the user specific registry can be tried."));
    BeanInfoHelper.registerBeanClasses(new Class[]{PreferenceWriteType.class}, this);
  }

  /**
   * Only key is checked, so an empty package name or an empty value passes validation here.
   */
  public void validateBean(Bean bean) throws BeanValidationException {
    checkNotEmpty(KEY, bean);
  }
}
