/*
 * Holds the settings of an installer-only screen that picks a program group: three heading texts,
 * a variable name, an initial group name and two switches. It extends the installer-only base
 * class, so unlike the directory and info screens it does not also implement UninstallerScreen.
 * Each property is a plain unchecked getter/setter pair.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Configuration of the "customizable program group" screen as the IDE edits and stores it.
 */
public class CustomizableProgramGroupScreen extends AbstractInstallerScreen implements SystemLoaded {

    private String title = "";
    private String subTitle = "";
    private String infoText = "";
    private String variableName = "";
    private String initialProgramGroup = "";
    /**
     * allUsers defaults to true and showWarningIfExists to false, matching the defaults of the
     * same two fields in the standard program group screen.
     */
    private boolean allUsers = true;
    private boolean showWarningIfExists;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public String getInitialProgramGroup() {
        return initialProgramGroup;
    }

    public void setInitialProgramGroup(String initialProgramGroup) {
        this.initialProgramGroup = initialProgramGroup;
    }

    public boolean isAllUsers() {
        return allUsers;
    }

    public void setAllUsers(boolean allUsers) {
        this.allUsers = allUsers;
    }

    public boolean isShowWarningIfExists() {
        return showWarningIfExists;
    }

    public void setShowWarningIfExists(boolean showWarningIfExists) {
        this.showWarningIfExists = showWarningIfExists;
    }

    /**
     * Creates a new empty JPanel per call.
     */
    public JComponent createComponent() {
        return new JPanel();
    }
}
