/*
 * Describes the drop-down form component for choosing an update schedule. It adds one property for
 * the initially selected schedule and registers the UpdateSchedule class as a bean class. The help
 * text points users to UpdateScheduleRegistry and notes that adding this component does not start
 * an updater at regular intervals.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.update.UpdateSchedule;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.runtime.beans.formcomponents.UpdateScheduleSelectorComponent;

@BeanInfoMarker
public class UpdateScheduleSelectorComponentBeanInfo extends LeadingLabelComponentBeanInfo {
    private static final String PROPERTY_INITIAL_UPDATE_SCHEDULE = "initialUpdateSchedule";

    /**
     * The help text is assembled from several string literals.
     */
    public UpdateScheduleSelectorComponentBeanInfo() {
        super("Update schedule selector", "Drop-down box that lets the user select an update " +
                "schedule for your application. You can use the <tt>com.install4j.api.update.UpdateScheduleRegistry</tt> class in your application to check " +
                "if you should launch an updater. Please see the Javadoc for more information. " +
                "Please note that simply adding this form component does not automatically launch an updater at regular intervals.", "Special selectors and displays", null, UpdateScheduleSelectorComponent.class);
        // The help text says a schedule the user picked in an earlier installation takes
        // precedence over this configured value.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_INITIAL_UPDATE_SCHEDULE, getBeanClass(), "Initial update schedule", "The initially selected update schedule. " +
                "If the user has already installed the application before, the currently active selection by the user will be selected and " +
                "this value will be ignored."));
        // Registers UpdateSchedule with this bean info, next to the initial schedule property.
        BeanInfoHelper.registerBeanClasses(new Class[]{UpdateSchedule.class}, this);
    }

    /**
     * Returns true to report the drop-down as focusable.
     */
    @Override
    protected boolean isFocusable() {
        return true;
    }
}
