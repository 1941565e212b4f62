/*
 * Shared base for descriptions of actions that modify text files. The constructor passes
 * everything on to SystemActionBeanInfo and then sets elevation as the default. Subclasses choose
 * which descriptors to register by calling addFileProperty and addCommonProperties, and the static
 * addLogReplacementProperty lets any ActionBeanInfo gain the log flag. validateBean requires the
 * files property to be non-empty; FixCrLfActionBeanInfo registers its own descriptor under this
 * name instead of calling addFileProperty.
 */
package com.install4j.gui.views.installer.beaninfos.actions.text;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;

public abstract class AbstractModifyTextFileActionBeanInfo extends SystemActionBeanInfo implements BeanValidator {
  /**
   * Protected so that subclasses can register their own descriptor under the same name that
   * validateBean checks.
   */
  protected static final String PROPERTY_FILES = "files";
  private static final String failIfNoReplacementProperty = "failIfNoReplacement";
  private static final String encodingProperty = "encoding";
  private static final String escapeForPropertyFileProperty = "escapeForPropertyFile";
  private static final String logReplacementProperty = "logReplacement";

  /**
   * Static and taking any ActionBeanInfo, so the descriptor is added to the passed instance and
   * created for that instance's bean class, not this one's.
   */
  public static void addLogReplacementProperty(ActionBeanInfo actionBeanInfo) {
    actionBeanInfo.addPropertyDescriptor(FilePropertyDescriptor.create(logReplacementProperty, actionBeanInfo.getBeanClass(),
            "Log replacement",
            "If the replacement text should be written into the log file or not. If the modified file has different security settings than the log file, you might want to disable this property for security reasons.",
            FileSelectionMode.FILES_ONLY));
  }

  protected AbstractModifyTextFileActionBeanInfo(String displayName, String shortDescription, String category, boolean localOnly, boolean createdByCompiler, Integer sinceMajorVersion, Class bean) {
    super(displayName, shortDescription, category, localOnly, createdByCompiler, sinceMajorVersion, bean);
    // Runs after super, so every subclass starts with ELEVATE as its default elevation type.
    setDefaultActionElevationType(ActionElevationType.ELEVATE);
  }

  /**
   * FILES_ONLY prevents directories from being picked, and the help text is built by
   * BeanInfoHelper from the two phrases.
   */
  protected void addFileProperty() {
    addPropertyDescriptor(FilePropertyDescriptor.create(PROPERTY_FILES, getBeanClass(),
            "Text files",
            BeanInfoHelper.fileListHelpText("text files", "that should be modified"),
            FileSelectionMode.FILES_ONLY));
  }

  /**
   * Adds the failure, escaping and encoding descriptors in that order; a subclass gets none of
   * them unless it calls this method.
   */
  protected void addCommonProperties() {
    addPropertyDescriptor(Install4JPropertyDescriptor.create(failIfNoReplacementProperty, getBeanClass(),
		  "Fail if no replacement occurred",
		  "If selected, the action will fail if no replacement was performed by the action. " +
			  "Note that you have to set the error message property in order to display the error to the user."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(escapeForPropertyFileProperty, getBeanClass(),
		  "Escape for property file",
		  "If set, the replaced values will be escaped for use in a Java property file."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(encodingProperty, getBeanClass(),
		  "Encoding",
		  "The encoding of the file. If you leave this empty the system default will be used. Common encodings are UTF-8, UTF-16, ISO-8859-1."));
  }

  @Override
  public void validateBean(Bean bean) throws BeanValidationException {
    // Only the files property is checked, so encoding and the flags may stay empty.
    checkNotEmpty(PROPERTY_FILES, bean);
  }
}
