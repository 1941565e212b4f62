/*
 * Abstract base for screens with a banner panel. Its constructor forwards every descriptor
 * argument to SystemScreenBeanInfo and then registers three banner properties: a background color,
 * an image file limited to image extensions, and an image anchor. The anchor is a child of the
 * image file property and is shown only while an image file is set. Subclasses therefore get these
 * three properties before they add their own.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;

public abstract class BannerScreenBeanInfo extends SystemScreenBeanInfo {
    /**
     * These names are shared by the descriptor calls below; the image file name is used twice, for
     * its own property and as the anchor's parent.
     */
    private static final String bannerBackgroundProperty = "bannerBackground";
    private static final String bannerImageFileProperty = "bannerImageFile";
    private static final String bannerImageAnchorProperty = "bannerImageAnchor";

    protected BannerScreenBeanInfo(String name, String description, String category, boolean isPrimary,
                                   boolean isSecondary, Integer sortKey, Class beanClass, Class actionClass) {
        // The superclass constructor runs first, and getBeanClass() is only called after it has
        // returned.
        super(name, description, category, isPrimary, isSecondary, sortKey, beanClass, actionClass);
        addPropertyDescriptor(Install4JPropertyDescriptor.create(bannerBackgroundProperty, getBeanClass(),
                "Background color for banner", "If you specify a custom banner, you might want to adjust the background color of the banner panel, the default value is suitable for the standard banner. Set to \"None\" in order to reset to the default value."));
        // The file chooser accepts files only, no directories, and is filtered by the shared image
        // extension list from BeanInfoHelper.
        addPropertyDescriptor(FilePropertyDescriptor.create(bannerImageFileProperty, getBeanClass(), "Image for banner",
                "Specify a PNG or GIF image file for your custom banner. Clear to reset to the default banner.",
                FileSelectionMode.FILES_ONLY, BeanInfoHelper.imageExtensions, "Image files"));
        // Chaining works because setParentProperty and setVisibilityDiscriminator return the
        // descriptor that is then registered.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(bannerImageAnchorProperty, getBeanClass(),
                "Image anchor", "The anchor where the image will be fixed in the banner panel.", "vertical")
                .setParentProperty(bannerImageFileProperty).setVisibilityDiscriminator(new VisibilityDiscriminator() {
                    @Override
                    public boolean isVisible(Bean bean, Object value) {
                        // Visible only for a non-null value whose string form is at least one
                        // character long: null or "" hides the anchor, while "logo.png" shows it.
                        return value != null && value.toString().length() > 0;
                    }
                }));
    }
}
