/*
 * Describes the customizable progress screen. Because hasInfoText returns false, the base
 * constructor registers only a title and a subtitle. This constructor then adds an initial status
 * message in the messages category and a cancel-enabled flag. Validation is inherited unchanged,
 * so the title and subtitle must be non-empty.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.PropertyCategories;
import com.install4j.runtime.beans.screens.CustomizableProgressScreen;

@BeanInfoMarker
public class CustomizableProgressScreenBeanInfo extends CustomizableScreenBeanInfo {

    private static final Class screenClass = CustomizableProgressScreen.class;

    public CustomizableProgressScreenBeanInfo() {
        super("Display progress", "A screen that displays a progress bar with a status line capturing the progress information " +
                "of associated actions. The associated actions are executed immediately when the screen is activated. " +
                "All displayed messages are configurable.", "Customizable screens", true, false, null, screenClass);
        // Only the starting text is set here; the help text names the two ways to change it while
        // the actions run.
        addPropertyDescriptor(PropertyCategories.setMessagesCategory(Install4JPropertyDescriptor.create(initialStatusMessageProperty,
                getBeanClass(), "Initial status message", "The initial status message displayed by the progress screen. " +
                "You can change this message with \"Set messages\" actions or by invoking <tt>Context.getProgressInterface().setStatusMessage(\"...\")</tt>.")));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(cancelEnabledProperty, getBeanClass(),
                "Cancel enabled", "If the cancel button should be enabled."));
    }

    @Override
    protected boolean hasInfoText() {
        // Returning false means CustomizableScreenUtil adds no info text property to this screen.
        return false;
    }

    /**
     * These are static constants, so they are set before the constructor reads them even though
     * they are declared last.
     */
    private static final String cancelEnabledProperty = "cancelEnabled";
    private static final String initialStatusMessageProperty = "initialStatusMessage";

}
