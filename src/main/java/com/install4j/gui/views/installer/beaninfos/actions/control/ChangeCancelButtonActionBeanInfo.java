/*
 * Describes the cancel-button-state action to the installer's bean framework. The constructor
 * passes a display name, an HTML description, the "Control" category and the runtime
 * ChangeCancelButtonAction class up to SystemActionBeanInfo. It then sets a default elevation type
 * and exposes one editable property.
 */
package com.install4j.gui.views.installer.beaninfos.actions.control;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.runtime.beans.actions.control.ButtonState;
import com.install4j.runtime.beans.actions.control.ChangeCancelButtonAction;

@BeanInfoMarker
public class ChangeCancelButtonActionBeanInfo extends SystemActionBeanInfo {
    public ChangeCancelButtonActionBeanInfo() {
        super("Change cancel button state",
                "Changes the visibility and the enabled state of the cancel button. This action works in GUI mode as well as in " +
                        "unattended mode when the <tt>-splash</tt> option has been passed on the command line and the simple " +
                        "unattended progress dialog with a cancel button is shown.",
                "Control", true, false, null, ChangeCancelButtonAction.class);

        // New instances of this action default to the NONE elevation type.
        setDefaultActionElevationType(ActionElevationType.NONE);

        // The name "buttonState" is resolved against the bean class that getBeanClass() returns,
        // so it has to match a property of ChangeCancelButtonAction.
        addPropertyDescriptor(Install4JPropertyDescriptor.create("buttonState", getBeanClass(), "Button state", "The new button state for the cancel button."));
        // Registers ButtonState with this bean info through BeanInfoHelper, in the same way
        // SetProgressActionBeanInfo registers its change-type enum.
        BeanInfoHelper.registerBeanClasses(new Class[]{ButtonState.class}, this);
    }
}
