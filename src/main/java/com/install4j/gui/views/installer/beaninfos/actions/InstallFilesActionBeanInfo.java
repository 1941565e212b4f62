/*
 * Describes the "Install files" action for the editor. It is limited to installers, and the base
 * class makes it elevate by default. The constructor sets the icons, adds the shared filter and
 * resolver scripts, a size-calculator script, four option flags and the shared reboot and
 * file-name flags. It then sets the default target screen, failure strategy and error message.
 * Unlike the download action, it does not implement BeanValidator, so no property is checked as
 * mandatory here.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.FailureStrategy;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.FileIcons;
import com.install4j.runtime.beans.actions.InstallFilesAction;
import com.install4j.runtime.beans.screens.InstallationScreen;

@BeanInfoMarker
public class InstallFilesActionBeanInfo extends AbstractInstallFilesActionBeanInfo {

    /**
     * Like the base class names, these must match properties of InstallFilesAction, because each
     * is resolved together with getBeanClass().
     */
    private static final String INSTALL_RUNTIME = "installRuntime";
    private static final String UPDATE_BUNDLED_JRE = "updateBundledJre";
    private static final String VALIDATE_APPLICATION_ID = "validateApplicationId";
    private static final String CHECK_FREE_SPACE = "checkFreeSpace";
    private static final String SIZE_CALCULATOR_SCRIPT = "sizeCalculatorScript";
    private static final String SAVE_DOWNLOADED_FILES = "saveDownloadedFiles";

    public InstallFilesActionBeanInfo() {
        super("Install files", "Install all files in the distribution tree that are contained in the selected installation components.", null, true, false, null, InstallFilesAction.class);
        FileIcons.setInstallIcons(this);
        addCommonScriptDescriptors();
        // The script receives the computed default size as a long named "defaultSize" and must
        // return a long, which is the size in bytes to use instead. For example, a script that
        // returns defaultSize * 2 would double the reported size.
        final ScriptPropertyDescriptor sizeCalculatorScript = ScriptPropertyDescriptor.create(SIZE_CALCULATOR_SCRIPT, getBeanClass(), "Installation size calculator", "Expression or script that calculates a custom installation size in bytes. The default size in bytes is passed as a parameter.", long.class, new ScriptParameter[]{new ScriptParameter("defaultSize", long.class)});
        sizeCalculatorScript.setCodeGalleryTags(new String[]{"sizeCalculator"});
        // Passing the descriptor through categoryHandlers puts it in "Handlers" with the filter
        // and resolver scripts registered just before it.
        addPropertyDescriptor(categoryHandlers(sizeCalculatorScript));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(VALIDATE_APPLICATION_ID, getBeanClass(),
                "Validate application id",
                "Check if another application is installed in the selected directory or if the application is not the correct target for an add-on installer. If you have an \"installation location\" screen, you don't have to select this option."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(CHECK_FREE_SPACE, getBeanClass(),
                "Insufficient disk space warning",
                "Show a warning message if there is not sufficient disk space for the installation on the selected target drive."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(INSTALL_RUNTIME, getBeanClass(), "Install runtime", "Create the installation directory and install the install4j runtime. If your installer just modifies some folders and does not need launchers, an uninstaller or custom installer applications, you can deselect this option and use other installation roots in the distribution tree to install files."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(UPDATE_BUNDLED_JRE, getBeanClass(), "Update bundled JRE",
                "Update a bundled JRE if it already exists. If your application uses the JRE outside the generated launchers, an update of a bundled JRE might fail." +
                        " In that case you can deselect this property to keep the old JRE and skip the update."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(SAVE_DOWNLOADED_FILES, getBeanClass(), "Save downloaded files",
                "If this property is set and the action downloads files it will try to place them next to the media file. In this case, the installer won't have to download the files again if it is invoked another time."));
        addCommonAdditionalProperties();
        // The target screen is identified by the fully qualified class name string, not by the
        // Class object.
        setInstallerTargetScreen(InstallationScreen.class.getName());
        // QUIT becomes the default reaction when the action fails, and setDefaultErrorMessage on
        // the next line supplies the default message text.
        setDefaultFailureStrategy(FailureStrategy.QUIT);
        // The message is a ${i18n:...} reference to a localized message key rather than fixed
        // text, so it follows the installer's language.
        setDefaultErrorMessage("${i18n:FileCorrupted}");
    }
}
