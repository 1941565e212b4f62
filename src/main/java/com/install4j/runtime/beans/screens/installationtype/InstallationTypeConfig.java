package com.install4j.runtime.beans.screens.installationtype;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An installation type of the "Installation type" screen: its name and description, and the
 * installation components that it selects.
 */
public class InstallationTypeConfig implements Serializable {

    private String id = "";
    private String customizedId = "";
    private String name = "";
    private String description = "";
    private boolean displayDescription = true;
    private boolean userCanCustomize;
    private boolean hideHelpButton;
    private ComponentsSelectionType componentsSelectionType = ComponentsSelectionType.DEFAULT;
    private List selectedComponentIds = new ArrayList();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * An id chosen by the user, or an empty string if the generated id is used.
     */
    public String getCustomizedId() {
        return customizedId;
    }

    public void setCustomizedId(String customizedId) {
        this.customizedId = customizedId == null ? "" : customizedId;
    }

    /**
     * The id under which the installation type is known at runtime: the customized id if there is one.
     */
    public String getDisplayedId() {
        return customizedId.length() > 0 ? customizedId : id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isDisplayDescription() {
        return displayDescription;
    }

    public void setDisplayDescription(boolean displayDescription) {
        this.displayDescription = displayDescription;
    }

    public boolean isUserCanCustomize() {
        return userCanCustomize;
    }

    public void setUserCanCustomize(boolean userCanCustomize) {
        this.userCanCustomize = userCanCustomize;
    }

    public boolean isHideHelpButton() {
        return hideHelpButton;
    }

    public void setHideHelpButton(boolean hideHelpButton) {
        this.hideHelpButton = hideHelpButton;
    }

    public ComponentsSelectionType getComponentsSelectionType() {
        return componentsSelectionType;
    }

    public void setComponentsSelectionType(ComponentsSelectionType componentsSelectionType) {
        this.componentsSelectionType = componentsSelectionType;
    }

    public List getSelectedComponentIds() {
        return selectedComponentIds;
    }

    public void setSelectedComponentIds(List selectedComponentIds) {
        this.selectedComponentIds = selectedComponentIds == null ? new ArrayList() : selectedComponentIds;
    }

    public String toString() {
        return name;
    }
}
