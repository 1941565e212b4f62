/*
 * Static helpers shared by the customizable screen descriptors. initBean sets the custom screen
 * icons and registers message properties, and two flags decide which ones. validateProperties
 * enforces the matching required fields. Callers pass the same banner flag to both, so every
 * property that is required has also been registered.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.LookAndFeelSetup;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScreenBeanInfo;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.PropertyCategories;

import javax.swing.Icon;

public class CustomizableScreenUtil {
    /**
     * Loaded once when the class initializes and shared by every screen that calls initBean.
     */
    private static final Icon smallIcon = LookAndFeelSetup.loadIcon("custom_screen_16.png");
    private static final Icon largeIcon = LookAndFeelSetup.loadIcon("custom_screen_24.png");

    private static final String titleProperty = "title";
    private static final String subTitleProperty = "subTitle";
    private static final String infoTextProperty = "infoText";

    /**
     * Starts with a space because it is appended directly after a sentence.
     */
    private static final String consoleQuestionNote= " This question is also used by the console installer for presenting the screen.";

    public static void initBean(ScreenBeanInfo beanInfo, boolean hasInfoText, boolean hasBanner) {
        beanInfo.setIcons(smallIcon, largeIcon);
        Class beanClass = beanInfo.getBeanClass();

        // The title is always added. With a banner its help text carries the console note;
        // otherwise the subtitle carries it, so exactly one of the two has the note.
        beanInfo.addPropertyDescriptor(PropertyCategories.setMessagesCategory(Install4JPropertyDescriptor.create(titleProperty,
                beanClass, "Screen title", "The title of the screen, shown in a bold and larger font. Should be a concise subject." +
                (hasBanner ? consoleQuestionNote : ""))));
        // A banner screen gets no subtitle: initBean(info, true, true) adds a title and an info
        // text, while initBean(info, false, false) adds a title and a subtitle.
        if (!hasBanner) {
            beanInfo.addPropertyDescriptor(PropertyCategories.setMessagesCategory(Install4JPropertyDescriptor.create(subTitleProperty,
                    beanClass, "Screen subtitle", "The subtitle of the screen, shown below the title in a normal font. Should be a " +
                    "short question." + consoleQuestionNote)));
        }
        if (hasInfoText) {
            // The info text is the only one of these properties created with the extra "multiline"
            // argument.
            beanInfo.addPropertyDescriptor(PropertyCategories.setMessagesCategory(Install4JPropertyDescriptor.create(infoTextProperty,
                    beanClass, "Info text", "A paragraph that explains to the user what this screen is about. This message is shown in the body " +
                    "of the screen.", "multiline")));
        }
    }

    public static void validateProperties(ScreenBeanInfo beanInfo, Bean bean, boolean hasBanner) throws BeanValidationException {
        // The title is required in every case because initBean always registers it.
        beanInfo.checkNotEmpty(titleProperty, bean);
        // Mirrors initBean: the subtitle is required only when it was registered, that is, without
        // a banner. The info text is never required.
        if (!hasBanner) {
            beanInfo.checkNotEmpty(subTitleProperty, bean);
        }
    }
}
