/*
 * Holds the settings of a form component that picks users or groups. These cover the label's look,
 * the variable name that receives the selection, which kinds of entries appear, whether several
 * entries may be chosen, and options for a create button together with variable names and a
 * password form component id. All state lives in private fields reached through plain getter and
 * setter pairs that store values unchanged. Nothing here checks related fields against each other,
 * so for example the create-related variable names can be set while showCreateButton stays false.
 */
package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.beans.ExternalFile;
import com.install4j.api.formcomponents.AbstractFormComponent;
import com.install4j.runtime.beans.SystemLoaded;

import java.awt.Color;
import java.awt.Font;

/**
 * Configuration of the "user selector" form component as the IDE edits and stores it.
 */
public class UserSelectorComponent extends AbstractFormComponent implements FormEnvironmentContainer, SystemLoaded {

    /**
     * Starts empty rather than null. A null passed to the setter is kept and returned as null.
     */
    private String labelText = "";
    private ExternalFile labelIconFile;
    /**
     * Defaults to 4. Any int is accepted, with no range check.
     */
    private int iconTextGap = 4;
    private Color labelColor;
    private Font labelFont;
    /**
     * Starts empty. This class does not require a name to be set, so an empty name is stored like
     * any other value.
     */
    private String variableName = "";
    /**
     * Users and groups are both shown on a new instance. Nothing here stops a caller from setting
     * both flags to false.
     */
    private boolean showUsers = true;
    private boolean showGroups = true;
    /**
     * This flag and the next three default to false, the value Java gives an unassigned boolean
     * field.
     */
    private boolean showWellKnownPrincipals;
    private boolean multipleSelection;
    private boolean onlyLocal;
    /**
     * This flag is independent of the four name fields that follow. Changing it does not clear or
     * require any of them.
     */
    private boolean showCreateButton;
    /**
     * These four strings start empty rather than null. The password form component is kept as an
     * id string, not a reference, so this class never checks that the id matches an existing
     * component.
     */
    private String userCreatedVariableName = "";
    private String localGroupVariableName = "";
    private String groupCreatedVariableName = "";
    private String passwordFormComponentId = "";

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public ExternalFile getLabelIconFile() {
        return labelIconFile;
    }

    public void setLabelIconFile(ExternalFile labelIconFile) {
        this.labelIconFile = labelIconFile;
    }

    public int getIconTextGap() {
        return iconTextGap;
    }

    public void setIconTextGap(int iconTextGap) {
        this.iconTextGap = iconTextGap;
    }

    public Color getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(Color labelColor) {
        this.labelColor = labelColor;
    }

    public Font getLabelFont() {
        return labelFont;
    }

    public void setLabelFont(Font labelFont) {
        this.labelFont = labelFont;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public boolean isShowUsers() {
        return showUsers;
    }

    public void setShowUsers(boolean showUsers) {
        this.showUsers = showUsers;
    }

    public boolean isShowGroups() {
        return showGroups;
    }

    public void setShowGroups(boolean showGroups) {
        this.showGroups = showGroups;
    }

    public boolean isShowWellKnownPrincipals() {
        return showWellKnownPrincipals;
    }

    public void setShowWellKnownPrincipals(boolean showWellKnownPrincipals) {
        this.showWellKnownPrincipals = showWellKnownPrincipals;
    }

    public boolean isMultipleSelection() {
        return multipleSelection;
    }

    public void setMultipleSelection(boolean multipleSelection) {
        this.multipleSelection = multipleSelection;
    }

    public boolean isOnlyLocal() {
        return onlyLocal;
    }

    public void setOnlyLocal(boolean onlyLocal) {
        this.onlyLocal = onlyLocal;
    }

    public boolean isShowCreateButton() {
        return showCreateButton;
    }

    public void setShowCreateButton(boolean showCreateButton) {
        this.showCreateButton = showCreateButton;
    }

    public String getUserCreatedVariableName() {
        return userCreatedVariableName;
    }

    public void setUserCreatedVariableName(String userCreatedVariableName) {
        this.userCreatedVariableName = userCreatedVariableName;
    }

    public String getLocalGroupVariableName() {
        return localGroupVariableName;
    }

    public void setLocalGroupVariableName(String localGroupVariableName) {
        this.localGroupVariableName = localGroupVariableName;
    }

    public String getGroupCreatedVariableName() {
        return groupCreatedVariableName;
    }

    public void setGroupCreatedVariableName(String groupCreatedVariableName) {
        this.groupCreatedVariableName = groupCreatedVariableName;
    }

    public String getPasswordFormComponentId() {
        return passwordFormComponentId;
    }

    public void setPasswordFormComponentId(String passwordFormComponentId) {
        this.passwordFormComponentId = passwordFormComponentId;
    }
}
