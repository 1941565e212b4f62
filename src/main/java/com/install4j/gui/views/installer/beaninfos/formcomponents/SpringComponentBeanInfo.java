/*
 * Describes the invisible spring form component, which pushes the components that follow it right
 * or down in a layout group. It adds one axis property and registers the AxisType class it uses.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.runtime.beans.formcomponents.AxisType;
import com.install4j.runtime.beans.formcomponents.SpringComponent;

@BeanInfoMarker
public class SpringComponentBeanInfo extends SystemFormComponentBeanInfo {
    private static final String PROPERTY_AXIS_TYPE = "axisType";

    public SpringComponentBeanInfo() {
        super("Spring", "An invisible spring that can be used in horizontal and vertical layout groups to push subsequent components to the right or to the bottom",
                "Labels and spacers", null, SpringComponent.class);
        // AxisType.HORIZONTAL and AxisType.VERTICAL are joined into the help text through their
        // string form. The text therefore shows whatever those constants print as.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_AXIS_TYPE, getBeanClass(), "Axis", "The direction along which the spring " +
                "will push subsequent components. In a horizontal layout group, use the \"" + AxisType.HORIZONTAL + "\" setting, in a vertical layout group, use the \"" + AxisType.VERTICAL + "\" setting."));
        // Registers AxisType with this bean info, next to the axis property.
        BeanInfoHelper.registerBeanClasses(new Class[]{AxisType.class}, this);
    }
}
