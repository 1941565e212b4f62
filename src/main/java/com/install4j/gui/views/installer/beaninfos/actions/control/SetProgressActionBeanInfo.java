/*
 * Describes the progress-bar action. The constructor registers a change-type property and three
 * dependent properties: the percent value and two timer settings. Each dependent property goes
 * through restrictToChangeTypes, which makes it a child of progressChangeType and shows it only
 * while that parent holds one of the listed ProgressChangeType values. ProgressChangeType is
 * registered with the bean info after all descriptors are added.
 */
package com.install4j.gui.views.installer.beaninfos.actions.control;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.runtime.beans.actions.control.ProgressChangeType;
import com.install4j.runtime.beans.actions.control.SetProgressAction;

@BeanInfoMarker
public class SetProgressActionBeanInfo extends SystemActionBeanInfo {
    /**
     * The change-type name is used twice: once for the descriptor itself and again as the parent
     * of every dependent descriptor.
     */
    private static final String PROPERTY_PROGRESS_CHANGE_TYPE = "progressChangeType";
    private static final String PROPERTY_PERCENT_VALUE = "percentValue";
    private static final String PROPERTY_TIMER_PERIOD = "timerPeriod";
    private static final String PROPERTY_TIMER_MAX_PERCENT_VALUE = "timerMaxPercentValue";

    public SetProgressActionBeanInfo() {
        super("Set the progress bar", "Change the value of the progress bar or set it to indeterminate mode.",
                "Control", true, false, null, SetProgressAction.class);

        setDefaultActionElevationType(ActionElevationType.NONE, true);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_PROGRESS_CHANGE_TYPE, getBeanClass(), "Type of change",
                "Change the progress bar either to a percentage value, add progress, set it to indeterminate mode, start a timer, " +
                        "or return from indeterminate mode and show the last percentage value."));
        // percentValue is visible for ADD_PERCENT and SET_PERCENT. With SET_TIMER selected it is
        // hidden, while timerPeriod and timerMaxPercentValue are shown.
        addPropertyDescriptor(restrictToChangeTypes(Install4JPropertyDescriptor.create(PROPERTY_PERCENT_VALUE, getBeanClass(), "Percent value",
                "The progress value from 0 to 100. This property is only used when a percentage value is set or added."),
                new ProgressChangeType[]{ProgressChangeType.ADD_PERCENT, ProgressChangeType.SET_PERCENT}));
        addPropertyDescriptor(restrictToChangeTypes(Install4JPropertyDescriptor.create(PROPERTY_TIMER_PERIOD, getBeanClass(), "Timer period",
                "The time in milliseconds for one percent. This property is only used when the timer is started."),
                new ProgressChangeType[]{ProgressChangeType.SET_TIMER}));
        addPropertyDescriptor(restrictToChangeTypes(Install4JPropertyDescriptor.create(PROPERTY_TIMER_MAX_PERCENT_VALUE, getBeanClass(), "Timer maximum value",
                "The maximum progress value to be set by the timer. This property is only used when the timer is started."),
                new ProgressChangeType[]{ProgressChangeType.SET_TIMER}));

        BeanInfoHelper.registerBeanClasses(new Class[] {ProgressChangeType.class}, this);
    }

    /**
     * Changes the given descriptor in place and returns it, so the call can be wrapped inline
     * inside addPropertyDescriptor. The types array is captured by the anonymous discriminator,
     * which is why it is declared final.
     */
    private Install4JPropertyDescriptor restrictToChangeTypes(Install4JPropertyDescriptor descriptor, final ProgressChangeType[] types) {
        // Linking to the parent property is what makes isVisible receive the currently selected
        // change type as parentValue.
        descriptor.setParentProperty(PROPERTY_PROGRESS_CHANGE_TYPE);
        descriptor.setVisibilityDiscriminator(new VisibilityDiscriminator() {
            @Override
            public boolean isVisible(Bean bean, Object parentValue) {
                // parentValue is cast to ProgressChangeType, and enum constants are compared by
                // identity. A null parent matches no element of types, so it falls through to
                // false.
                ProgressChangeType p = (ProgressChangeType)parentValue;
                for (ProgressChangeType type : types) {
                    if (p == type)
                        return true;
                }
                // Hidden when the selected type is not in the list. For example,
                // INDETERMINATE-style values hide all three dependent properties.
                return false;
            }
        });
        return descriptor;
    }
}
