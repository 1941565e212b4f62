/*
 * Describes the progress display form component to the install4j editor: it supplies its name,
 * help text and palette category, and binds it to ProgressComponent. It also adds three boolean
 * display properties: whether the bar starts hidden, whether the status line shows, and whether
 * the detail line shows.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.formcomponents.ProgressComponent;

@BeanInfoMarker
public class ProgressComponentBeanInfo extends SystemFormComponentBeanInfo {
    /**
     * These constants must match the bean property names of ProgressComponent, because each
     * descriptor is created against getBeanClass() by name.
     */
    private static final String PROPERTY_HIDE_INITIALLY = "hideInitially";
    private static final String PROPERTY_STATUS_VISIBLE = "statusVisible";
    private static final String PROPERTY_DETAIL_VISIBLE = "detailVisible";

    public ProgressComponentBeanInfo() {
        super("Progress display", "An progress display that can show the progress of the actions attached to the containing screen.", "Special selectors and displays", null, ProgressComponent.class);

        // getBeanClass() returns the ProgressComponent class passed to super just above, so the
        // super call has to come before these descriptors are created.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_HIDE_INITIALLY, getBeanClass(), "Hide initially", "If selected, the progress bar is hidden when the form is shown. When the actions attached to the screen are " +
                        "executed, the progress bar is made visible."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_STATUS_VISIBLE, getBeanClass(), "Status line visible", "If selected, the status line is visible."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_DETAIL_VISIBLE, getBeanClass(), "Detail line visible", "If selected, the detail line is visible."));
    }
}
