/*
 * Adds the properties of a directory input to a bean info, in call order. The three public methods
 * form a chain: addDirectoryInputProperties adds the chooser properties and then two user-input
 * properties. addDirectoryChooserProperties adds the Unix-spaces and new-folder properties and
 * then the manual-entry ones. addManualEntryProperties adds the manual-entry flag and a validation
 * script. The directory string is the noun used in help texts, and a non-null parentProperty nests
 * the chooser and manual-entry properties under that property.
 */
package com.install4j.gui.views.installer.beaninfos.common;

import com.install4j.api.beaninfo.Install4JBeanInfo;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.gui.views.installer.beaninfos.formcomponents.FormComponentUtil;

import java.io.File;

public class DirectoryPropertyHelper {
  /**
   * Property names for the descriptors created here; each is paired with the bean class of the
   * bean info passed in.
   */
  private final static String allowSpacesOnUnixProperty = "allowSpacesOnUnix";
  private final static String validationScriptProperty = "validationScript";
  private final static String allowNewFolderCreationProperty = "allowNewFolderCreation";
  private final static String manualEntryAllowedProperty = "manualEntryAllowed";
  private final static String allowEmptyProperty = "allowEmpty";
  private final static String standardValidationProperty = "standardValidation";

  /**
   * Only static helpers; instances cannot be created from outside.
   */
  private DirectoryPropertyHelper() {
  }

  /**
   * formEnvironmentInScript decides whether the validation script receives a formEnvironment
   * parameter in addition to the file.
   */
  public static void addDirectoryInputProperties(Install4JBeanInfo beanInfo, String directory, String parentProperty, boolean formEnvironmentInScript) {
    Class c = beanInfo.getBeanClass();
    addDirectoryChooserProperties(beanInfo, directory, parentProperty, formEnvironmentInScript);
    // These two are added after the chooser properties and, unlike those, are never nested under
    // parentProperty.
    beanInfo.addPropertyDescriptor(FormComponentUtil.categoryUserInput(Install4JPropertyDescriptor.create(allowEmptyProperty,
        c,
        "Allow empty input",
        "If selected, the user can leave the directory empty or clear the initial directory (if manual entry is allowed) and there will be no validation error.")));
    beanInfo.addPropertyDescriptor(FormComponentUtil.categoryUserInput(Install4JPropertyDescriptor.create(standardValidationProperty,
        c,
        "Standard validation",
        "If selected, the standard validation for well-formed directory names will be performed. This validation is performed before the validation script and will canonicalize the directory name before passing it to the validation script.")));
  }

  public static void addDirectoryChooserProperties(Install4JBeanInfo beanInfo, String directory, String parentProperty, boolean formEnvironmentInScript) {
    Class c = beanInfo.getBeanClass();
    // Gets the Unix category first and is then nested under parentProperty when one is given.
    beanInfo.addPropertyDescriptor(BeanInfoHelper.setParentProperty(parentProperty, PropertyCategories.setUnixCategory(Install4JPropertyDescriptor.create(allowSpacesOnUnixProperty,
        c,
        "Allow spaces in directory name",
        "If selected, spaces are valid characters in the installation directory name for Unix/Linux installers, " +
        "otherwise an error message is displayed if the user chooses a directory with spaces in it. Some JREs do not work on Unix if " +
        "installed to a path that contains spaces, so spaces are disallowed by default."))));
    beanInfo.addPropertyDescriptor(BeanInfoHelper.setParentProperty(parentProperty, setChooserDialogCategory(Install4JPropertyDescriptor.create(allowNewFolderCreationProperty,
        c,
        "Allow new folder creation",
        "If selected, the directory chooser that is displayed with the chooser button will feature a button to create new directories."))));
    // Manual-entry properties are added last, after the chooser-dialog property.
    addManualEntryProperties(beanInfo, directory, parentProperty, formEnvironmentInScript);
  }

  public static void addManualEntryProperties(Install4JBeanInfo beanInfo, String directory, String parentProperty, boolean includeFormEnvironmentInScript) {
    Class c = beanInfo.getBeanClass();
    beanInfo.addPropertyDescriptor(BeanInfoHelper.setParentProperty(parentProperty, setChooserDialogCategory(Install4JPropertyDescriptor.create(manualEntryAllowedProperty,
        c,
        "Manual entry allowed",
        "If selected, the user can enter the " + directory + " manually in the text field. Otherwise, the text field is disabled."))));
    ScriptParameter[] scriptParameters;
    // With the flag set, the script gets two parameters in the order file, formEnvironment;
    // otherwise only file.
    if (includeFormEnvironmentInScript) {
      scriptParameters = new ScriptParameter[] {
          new ScriptParameter("file", File.class),
          new ScriptParameter("formEnvironment", FormEnvironment.class)
      };
    } else {
      scriptParameters = new ScriptParameter[] {
          new ScriptParameter("file", File.class)
      };
    }
    // The script must return a primitive boolean; its descriptor is put in the user input category
    // and nested under parentProperty when one is given.
    beanInfo.addPropertyDescriptor(BeanInfoHelper.setParentProperty(parentProperty, FormComponentUtil.categoryUserInput(ScriptPropertyDescriptor.create(validationScriptProperty,
        c,
        "Validation script",
        "The script that is executed when the " + directory + " is selected with the chooser " +
        "button and when the user clicks on the Next button of the screen. If the script returns <tt>true</tt>, the selection is accepted, if it" +
        " returns <tt>false</tt>, the selection is discarded.",
        Boolean.TYPE,
        scriptParameters)
      )));
  }

  /**
   * Category setter used only inside this helper; returns the same descriptor for nesting.
   */
  private static Install4JPropertyDescriptor setChooserDialogCategory(Install4JPropertyDescriptor pd) {
    pd.setPropertyCategory("Chooser Dialog");
    return pd;
  }
}
