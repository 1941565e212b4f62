/*
 * Describes the Windows .url link action to the editor: its texts, its elevation and four
 * properties, which are the URL, the link path, an icon and a favicon flag. Everything is
 * registered in the constructor, and validateBean requires the URL and the link path.
 */
package com.install4j.gui.views.installer.beaninfos.actions.desktop;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.runtime.beans.actions.desktop.CreateUrlLinkAction;

@BeanInfoMarker
public class CreateUrlLinkActionBeanInfo extends SystemActionBeanInfo implements BeanValidator {

    /**
     * Each name must match the property on CreateUrlLinkAction that its descriptor is created for.
     */
    private static final String URL_PROPERTY = "url";
    private static final String FILE_PROPERTY = "file";
    private static final String ICON_PROPERTY = "icon";
    private static final String USE_FAVICON_PROPERTY = "useFavicon";

    public CreateUrlLinkActionBeanInfo() {
        super("Create a Windows URL link",
                "Create a URL link on Windows. This is a special text file with a .url link that is supported by the Windows desktop, start menu and explorer. " +
                        "To create links in the start menu, the \"Create program group\" action can be used as well. This action will be automatically reverted by the 'Uninstall files' action.",
                "Desktop integration", true, true, null, CreateUrlLinkAction.class);
        // This call passes no second argument, unlike the start menu and Add/Remove actions.
        setDefaultActionElevationType(ActionElevationType.ELEVATE);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(
                URL_PROPERTY,
                getBeanClass(),
                "URL",
                "The URL that should be linked to. If no protocol is given, <tt>http://</tt> is assumed."));
        // FILES_ONLY because the value is a link file to be written, given without its .url
        // extension.
        addPropertyDescriptor(FilePropertyDescriptor.create(
                FILE_PROPERTY,
                getBeanClass(),
                "Target file",
                "The path of the URL link, including the name of the link, but without the <tt>.url</tt> extension. To create a link on the desktop, prefix with <tt>${installer:sys.desktopDir}</tt>",
                FileSelectionMode.FILES_ONLY));
        // The icon and favicon properties get no Windows category; the whole action is
        // Windows-only, so no grouping is needed.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(ICON_PROPERTY, getBeanClass(), "Icon file", "An optional icon file (*.ico) for the URL link. If empty, the default icon will be used."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(USE_FAVICON_PROPERTY, getBeanClass(), "Use favicon",
                "If the favicon file of the URL domain should be used. This only works if the icon has been cached by Internet Explorer."));
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // Only the URL and the link path are required; an empty icon falls back to the default,
        // and the favicon flag needs no value.
        checkNotEmpty(URL_PROPERTY, bean);
        checkNotEmpty(FILE_PROPERTY, bean);
    }
}
