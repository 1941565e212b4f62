/*
 * Describes the "Download and install component" action for the editor. The constructor registers
 * the component choice, the shared filter and resolver scripts, a progress flag, the shared reboot
 * and file-name flags, and then the icons. validateBean lets the editor reject a bean whose
 * component is not set, because the action has nothing to download without one.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.LookAndFeelSetup;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.actions.DownloadAndInstallComponentAction;

import javax.swing.Icon;

@BeanInfoMarker
public class DownloadAndInstallComponentActionBeanInfo extends AbstractInstallFilesActionBeanInfo implements BeanValidator {

    /**
     * Both icons are loaded once, when the class is initialised, and every instance shares them.
     */
    private static final Icon SMALL_ICON = LookAndFeelSetup.loadIcon("component_install_16.png");
    private static final Icon LARGE_ICON = LookAndFeelSetup.loadIcon("component_install_24.png");

    private static final String COMPONENT_ID = "componentId";
    private static final String SHOW_PROGRESS = "showProgress";

    public DownloadAndInstallComponentActionBeanInfo() {
        // The category and the order are null, and the action is marked as supported in installers
        // but not in uninstallers.
        super("Download and install component", "Download a specified downloadable component and install it. " +
                "This action only works for installation components that have been marked as \"downloadable\" on the \"Options\" tab " +
                "of the installation component configuration." +
                "<p><b>Note:</b> The \"Install Files\" action already downloads and installs all selected downloadable installation components." +
                "This action is intended for scenarios where an installation component has to be downloaded after the \"Install files\" action has run. " +
                "For example, you could use this in a custom installer application to install optional files.", null, true, false, null, DownloadAndInstallComponentAction.class);
        addPropertyDescriptor(Install4JPropertyDescriptor.create(COMPONENT_ID, getBeanClass(), "Installation component", "The installation component to be downloaded. Only downloadable installation components are displayed", "downloadableComponent"));
        addCommonScriptDescriptors();
        addPropertyDescriptor(Install4JPropertyDescriptor.create(SHOW_PROGRESS, getBeanClass(),
                "Show progress",
                "If selected, and a progress bar is available on the current screen, the action will show its progress in the progress bar."));
        addCommonAdditionalProperties();
        setIcons(SMALL_ICON, LARGE_ICON);
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // This is the only check the validator performs. checkNotEmpty on componentId reports a
        // bean that names no component.
        checkNotEmpty(COMPONENT_ID, bean);
    }
}
