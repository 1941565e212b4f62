/*
 * Describes the action that reads a text file into an installer variable. It extends
 * SystemActionBeanInfo directly rather than the modify-text base, so it does not get the ELEVATE
 * default or the shared text properties set there. It registers the file, encoding and variable
 * name properties and implements its own validation, which requires both the file and the variable
 * name.
 */
package com.install4j.gui.views.installer.beaninfos.actions.text;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.runtime.beans.actions.text.ReadTextFromFileAction;

@BeanInfoMarker
public class ReadTextFromFileActionBeanInfo extends SystemActionBeanInfo implements BeanValidator {
  private static final String fileProperty = "file";
  private static final String encodingProperty = "encoding";
  private static final String variableNameProperty = "variableName";

  public ReadTextFromFileActionBeanInfo() {
    super("Read text from file",
            "Read the content of a text file and save it to an installer variable. The variable value will be of type <tt>String</tt>.",
            "Text files",
            true,
            false,
            null,
            ReadTextFromFileAction.class);

    // FILES_ONLY, so a directory cannot be chosen as the source.
    addPropertyDescriptor(FilePropertyDescriptor.create(fileProperty, getBeanClass(),
            "File",
            "The file from which the text should be read. If the file does not exist, the variable value will not be set.",
            FileSelectionMode.FILES_ONLY));

    addPropertyDescriptor(Install4JPropertyDescriptor.create(encodingProperty, getBeanClass(),
            "File encoding",
            "The encoding of the text file. If empty, the native encoding of the operating system will be used."));

    // Passes a fourth argument, "variableName", as the launcher descriptor does with
    // "serviceLauncher"; file and encoding use the three-argument form.
    addPropertyDescriptor(Install4JPropertyDescriptor.create(variableNameProperty, getBeanClass(),
            "Variable name",
            "The name of the variable whose value will be set to the text content of the file. If the file cannot be found, the variable value will not be set.",
            "variableName"));
  }

  @Override
  public void validateBean(Bean bean) throws BeanValidationException {
    // The file is checked before the variable name; encoding is not checked, so leaving it empty
    // passes validation.
    checkNotEmpty(fileProperty, bean);
    checkNotEmpty(variableNameProperty, bean);
  }
}
