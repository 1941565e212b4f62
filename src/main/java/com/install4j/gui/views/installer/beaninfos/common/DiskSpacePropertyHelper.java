/*
 * Adds the disk space and application id properties of an installation-directory screen to a bean
 * info. It then delegates to DirectoryPropertyHelper for the chooser and manual-entry properties,
 * naming the directory "installation directory" in their help texts. The order is fixed:
 * free-space check, required and free space display, directory suggestion, existing-directory
 * warning, application id validation, then the chooser set.
 */
package com.install4j.gui.views.installer.beaninfos.common;

import com.install4j.api.beaninfo.Install4JBeanInfo;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;

public class DiskSpacePropertyHelper {
  private final static String showRequiredDiskSpaceProperty = "showRequiredDiskSpace";
  private final static String showFreeDiskSpaceProperty = "showFreeDiskSpace";
  private final static String checkFreeSpaceProperty = "checkFreeSpace";
  private final static String suggestAppDirProperty = "suggestAppDir";
  private final static String existingDirWarningProperty = "existingDirWarning";
  private final static String validateApplicationIdProperty = "validateApplicationId";

  private DiskSpacePropertyHelper() {
  }

  /**
   * withFormEnvironment is forwarded unchanged to decide whether the directory validation script
   * gets a formEnvironment parameter.
   */
  public static void addDiskSpaceProperties(Install4JBeanInfo beanInfo, String parentProperty, boolean withFormEnvironment) {
    Class c = beanInfo.getBeanClass();
    // Only this first property stays top-level; each later one is nested under parentProperty when
    // it is not null.
    beanInfo.addPropertyDescriptor(setDiskSpaceCategory(Install4JPropertyDescriptor.create(checkFreeSpaceProperty,
        c,
        "Insufficient disk space warning",
        "Show a warning message if there is not sufficient disk space for the installation on the selected target drive.")));
    beanInfo.addPropertyDescriptor(BeanInfoHelper.setParentProperty(parentProperty, setDiskSpaceCategory(Install4JPropertyDescriptor.create(showRequiredDiskSpaceProperty,
        c,
        "Show required disk space",
        "Show the disk space that is required for the installation. You should switch this off if your installation includes other data sources.")
      )));
    beanInfo.addPropertyDescriptor(BeanInfoHelper.setParentProperty(parentProperty, setDiskSpaceCategory(Install4JPropertyDescriptor.create(showFreeDiskSpaceProperty,
        c,
        "Show free disk space",
        "Show the disk space that is available on the selected drive or partition. This setting is only effective for Windows, Mac OS X and Linux."))));
    // This and the next two go into the Application ID category instead of Disk Space.
    beanInfo.addPropertyDescriptor(BeanInfoHelper.setParentProperty(parentProperty, setApplicationIdCategory(Install4JPropertyDescriptor.create(suggestAppDirProperty,
        c,
        "Suggest application directory",
        "When the user chooses a directory, always append the default application directory " +
        "configured in the media file wizard. You should only switch this off if you substitute " +
        "a different installation directory in the screen validation."))));
    beanInfo.addPropertyDescriptor(BeanInfoHelper.setParentProperty(parentProperty, setApplicationIdCategory(Install4JPropertyDescriptor.create(existingDirWarningProperty,
        c,
        "Existing directory warning",
        "Ask the user whether to install the application in the selected directory if it already exists and the installation is not an update."))));
    beanInfo.addPropertyDescriptor(BeanInfoHelper.setParentProperty(parentProperty, setApplicationIdCategory(Install4JPropertyDescriptor.create(validateApplicationIdProperty,
        c,
        "Validate application id",
        "Check if another application is installed in the selected directory or if the application is not the correct target for an add-on installer."))));
    DirectoryPropertyHelper.addDirectoryChooserProperties(beanInfo, "installation directory", parentProperty, withFormEnvironment);
  }

  /**
   * Private category setters that return the same descriptor so they can wrap a create call.
   */
  private static Install4JPropertyDescriptor setDiskSpaceCategory(Install4JPropertyDescriptor pd) {
    pd.setPropertyCategory("Disk Space");
    return pd;
  }

  private static Install4JPropertyDescriptor setApplicationIdCategory(Install4JPropertyDescriptor pd) {
    pd.setPropertyCategory("Application ID");
    return pd;
  }
}
