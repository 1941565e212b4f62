package com.install4j.api.beaninfo;

/**
 * Base of the bean infos of screens.
 */
public class ScreenBeanInfo extends Install4JBeanInfo {

    protected ScreenBeanInfo(String displayName, String shortDescription, String category, boolean multipleInstancesSupported, boolean installedFilesRequired, Integer sortKey, Class beanClass) {
        super(displayName, shortDescription, category, multipleInstancesSupported, installedFilesRequired, sortKey, beanClass);
    }

    protected ScreenBeanInfo(String displayName, String shortDescription, String category, boolean multipleInstancesSupported, boolean installedFilesRequired, Integer sortKey, Class beanClass, Class customizerClass) {
        super(displayName, shortDescription, category, multipleInstancesSupported, installedFilesRequired, sortKey, beanClass, customizerClass);
    }

    public void setDefaultQuitAfterScreen(boolean quitAfterScreen) {
        getBeanDescriptor().setValue("defaultQuitAfterScreen", Boolean.valueOf(quitAfterScreen));
    }

    public void setDefaultRollbackBarrier(boolean rollbackBarrier) {
        getBeanDescriptor().setValue("defaultRollbackBarrier", Boolean.valueOf(rollbackBarrier));
    }

    public void setFormComponentCustomizerPlacement(CustomizerPlacement customizerPlacement) {
        if (customizerPlacement != null) {
            getBeanDescriptor().setValue("formComponentCustomizerPlacement", customizerPlacement);
        }
    }

    /**
     * The action (class name) that this screen configures. When the screen is added, the IDE offers
     * to add the action to the target screen (class name); without a target it only notes that the
     * action is needed.
     */
    public void setAssociatedAction(String actionClassName, String targetScreenClassName) {
        if (actionClassName != null) {
            getBeanDescriptor().setValue("associatedAction", actionClassName);
        }
        if (targetScreenClassName != null) {
            getBeanDescriptor().setValue("associatedActionTargetScreen", targetScreenClassName);
        }
    }
}
