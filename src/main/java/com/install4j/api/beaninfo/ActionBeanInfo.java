package com.install4j.api.beaninfo;

/**
 * Base of the bean infos of actions: default failure strategy, elevation, the confirmation that a screen
 * offers for the action and the screens the action is placed on.
 */
public class ActionBeanInfo extends Install4JBeanInfo {

    public static final String ATTRIBUTE_COMPLEMENTARY_STARTUP_LINK = "complementaryStartupLink";
    public static final String ATTRIBUTE_UNINSTALLER_STARTUP_ACTION = "uninstallerStartupAction";

    protected ActionBeanInfo(String displayName, String shortDescription, String category, boolean multipleInstancesSupported, boolean installedFilesRequired, Integer sortKey, Class beanClass) {
        super(displayName, shortDescription, category, multipleInstancesSupported, installedFilesRequired, sortKey, beanClass);
    }

    protected ActionBeanInfo(String displayName, String shortDescription, String category, boolean multipleInstancesSupported, boolean installedFilesRequired, Integer sortKey, Class beanClass, Class customizerClass) {
        super(displayName, shortDescription, category, multipleInstancesSupported, installedFilesRequired, sortKey, beanClass, customizerClass);
    }

    public void setDefaultFailureStrategy(FailureStrategy failureStrategy) {
        setValueIfNotNull("defaultFailureStrategy", failureStrategy);
    }

    public void setDefaultErrorMessage(String errorMessage) {
        setValueIfNotNull("defaultErrorMessage", errorMessage);
    }

    /**
     * The action only works with full privileges, so it may not run unelevated.
     */
    public void setFullPrivilegesRequired(boolean fullPrivilegesRequired) {
        getBeanDescriptor().setValue("fullPrivilegesRequired", Boolean.valueOf(fullPrivilegesRequired));
    }

    public void setDefaultActionElevationType(ActionElevationType actionElevationType) {
        setDefaultActionElevationType(actionElevationType, false);
    }

    /**
     * With restrict set, the user cannot choose another elevation type for the action.
     */
    public void setDefaultActionElevationType(ActionElevationType actionElevationType, boolean restrict) {
        setValueIfNotNull("defaultActionElevationType", actionElevationType);
        getBeanDescriptor().setValue("restrictActionElevationType", Boolean.valueOf(restrict));
    }

    /**
     * The check box text a screen offers for running this action, with optional init and visibility scripts.
     */
    public void setAssociatedConfirmation(String confirmation, String initScript, String visibilityScript) {
        setValueIfNotNull("associatedConfirmation", confirmation);
        setValueIfNotNull("associatedConfirmationInitScript", initScript);
        setValueIfNotNull("associatedConfirmationVisibilityScript", visibilityScript);
    }

    /**
     * Descriptor values cannot be null; a null value leaves the attribute unset.
     */
    private void setValueIfNotNull(String attributeName, Object value) {
        if (value != null) {
            getBeanDescriptor().setValue(attributeName, value);
        }
    }

    public void setInstallerTargetScreen(String screen) {
        setValueIfNotNull("installerTargetScreen", screen);
    }

    public void setUninstallerTargetScreen(String screen) {
        setValueIfNotNull("uninstallerTargetScreen", screen);
    }

    public void setUninstallerStartupAction(String actionClassName) {
        setValueIfNotNull(ATTRIBUTE_UNINSTALLER_STARTUP_ACTION, actionClassName);
    }

    /**
     * The screen (class name) that should be present when this action is added; the IDE offers to
     * add it.
     */
    public void setAssociatedScreen(String screenClassName) {
        setValueIfNotNull("associatedScreen", screenClassName);
    }

    /**
     * The action (class name) that should be in the startup sequence when this action is added;
     * the IDE offers to add it.
     */
    public void setAssociatedStartupAction(String actionClassName) {
        setValueIfNotNull("associatedStartupAction", actionClassName);
    }
}
