/*
 * Describes the Windows user selector form component. The constructor hands the display name,
 * description, category and component class to the leading-label base. It then adds a variable
 * descriptor, one descriptor per configurable property and a default visibility script. The
 * property name constants link these descriptors to validateBean, which reads two of the same
 * properties back from a configured bean and rejects the one combination the component does not
 * allow.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.formcomponents.UserSelectorComponent;

@BeanInfoMarker
public class UserSelectorComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {

  /**
   * Each constant names a property that is passed to Install4JPropertyDescriptor.create together
   * with getBeanClass(). showCreateButton and multipleSelection are also read back by name in
   * validateBean, so renaming one here changes both the descriptor and the check.
   */
  private static final String showUsersProperty = "showUsers";
  private static final String showGroupsProperty = "showGroups";
  private static final String showWellKnownPrincipalsProperty = "showWellKnownPrincipals";
  private static final String multipleSelectionProperty = "multipleSelection";
  private static final String onlyLocalProperty = "onlyLocal";
  private static final String showCreateButtonProperty = "showCreateButton";
  private static final String userCreatedVariableNameProperty = "userCreatedVariableName";
  private static final String passwordFormComponentIdProperty = "passwordFormComponentId";
  private static final String localGroupVariableNameProperty = "localGroupVariableName";
  private static final String groupCreatedVariableNameProperty = "groupCreatedVariableName";

  public UserSelectorComponentBeanInfo() {
    // The descriptors below call getBeanClass(), which only works after this super call has
    // registered UserSelectorComponent as the bean class. That is why every descriptor is created
    // after it.
    super("Windows user selector", "A component for selecting Windows users or groups in the native Windows user dialog. Optionally, you can " +
            "display a button to create a new user. The selection is saved as a " +
            "<a href=\"http://en.wikipedia.org/wiki/Security_Identifier\">SID</a> to a string variable. If multiple selection is enabled, the result is a string array of SIDs." +
            "<br><br>This component does not do anything in console mode, since it requires the native Windows dialog for selecting users and groups.", "Special selectors and displays", null, UserSelectorComponent.class);

    // Adds the descriptor for the variable that receives the selection. Its text ties the value
    // type to multipleSelection: a single SID string when that is off, and a string array of SIDs
    // when it is on.
    FormComponentUtil.addVariableDescriptor(this, "The variable value will be a string with the selected <a href=\"http://en.wikipedia.org/wiki/Security_Identifier\">SID</a>, or, " +
            "if multiple selection is enabled, a string array of SIDs.", null);

    addPropertyDescriptor(Install4JPropertyDescriptor.create(showUsersProperty, getBeanClass(), "Show users", "Show users in the native user selection dialog."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(showGroupsProperty, getBeanClass(), "Show groups", "Show users in the native user selection dialog."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(showWellKnownPrincipalsProperty, getBeanClass(), "Show well-known principals", "Show well-known principals like \"SYSTEM\" or \"SERVICE\" in the native user selection dialog."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(multipleSelectionProperty, getBeanClass(), "Multiple selection", "If selected, multiple users or groups can be selected. The variable type is a string array of SIDs in that case, otherwise it is a string with the single selected SID. Multiple selection cannot be combined with the \"Create User\" option."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(onlyLocalProperty, getBeanClass(), "Only local objects", "If selected, only local users and groups will be displayed."));
    // setParentProperty nests this option under showUsers. The next four descriptors are nested
    // under showCreateButton, which gives two levels: show users, then the create button, then the
    // outputs of user creation.
    addPropertyDescriptor(Install4JPropertyDescriptor.create(showCreateButtonProperty, getBeanClass(), "Show \"Create User\" button", "If selected, a button to create a new user will be displayed next to the \"Browse\" button. On clicking that button, a separate dialog will be shown where the new user can be configured.").setParentProperty(showUsersProperty));
    // setVariableValueClass declares that the variable named here holds a Boolean. The local-group
    // descriptor that follows declares String instead, and the group flag declares Boolean again.
    addPropertyDescriptor(Install4JPropertyDescriptor.create(userCreatedVariableNameProperty, getBeanClass(), "Variable for user creation flag", "<html>The name of the variable which will be set to <tt>Boolean.TRUE</tt> if the selected user has been created by the user. If the selected user has not been created, the variable value will be set to <tt>Boolean.FALSE</tt>. This is useful if you would like to determine if the uninstaller should delete the user. Users can be deleted with the install4j API.<p>This variable name can be empty, in which case the creation status will not be saved.", "variableName").setVariableValueClass(Boolean.class).setParentProperty(showCreateButtonProperty));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(localGroupVariableNameProperty, getBeanClass(), "Variable for local group", "<html>The name of the variable which will be set to the local group used for a newly created user. This variable name can be empty, in which case the created local group name will not be saved.", "variableName").setVariableValueClass(String.class).setParentProperty(showCreateButtonProperty));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(groupCreatedVariableNameProperty, getBeanClass(), "Variable for group creation flag", "<html>The name of the variable which will be set to <tt>Boolean.TRUE</tt> if a group for the selected user has been created by the user. If the selected user has not been created or if an existing group was used, the variable value will be set to <tt>Boolean.FALSE</tt>. This is useful if you would like to determine if the uninstaller should delete the local group. Groups can be deleted with the install4j API.<p>This variable name can be empty, in which case the creation status will not be saved.", "variableName").setVariableValueClass(Boolean.class).setParentProperty(showCreateButtonProperty));
    // Created with "formComponent" instead of "variableName", so its value refers to another form
    // component rather than to a variable. Like the three descriptors before it, it sits under
    // showCreateButton.
    addPropertyDescriptor(Install4JPropertyDescriptor.create(passwordFormComponentIdProperty, getBeanClass(), "Password form component", "A text field or password field form component that should be updated with the password that was chosen for the created user." +
            "If not selected, no such update will be performed.", "formComponent").setParentProperty(showCreateButtonProperty));
    // Util.isAtLeastWindowsXP() becomes the default visibility script, so by default the component
    // is shown only where that check returns true.
    setDefaultVisibilityScript("Util.isAtLeastWindowsXP()");
  }

  /**
   * Runs the shared variable check from FormComponentUtil first, so a failure there is reported
   * before the create-button conflict is checked.
   */
  @Override
  public void validateBean(Bean bean) throws BeanValidationException {
    FormComponentUtil.validateVariable(bean, this);
    // Boolean.TRUE.equals treats a null or non-Boolean value as false. For example,
    // showCreateButton true with multipleSelection null passes, and only both set to TRUE throws.
    if (Boolean.TRUE.equals(getPropertyValue(showCreateButtonProperty, bean)) && Boolean.TRUE.equals(getPropertyValue(multipleSelectionProperty, bean))) {
      // The exception names multipleSelectionProperty, so the error is reported against that
      // property rather than against showCreateButton.
      throw new BeanValidationException("Multiple selection cannot be combined with the \"Create User\" option.", multipleSelectionProperty);
    }
  }
}
