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
        getBeanDescriptor().setValue("formComponentCustomizerPlacement", customizerPlacement);
    }
}
