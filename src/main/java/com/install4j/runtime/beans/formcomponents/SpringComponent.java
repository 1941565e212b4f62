package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.formcomponents.AbstractFormComponent;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "spring" form component as the IDE edits and stores it.
 */
public class SpringComponent extends AbstractFormComponent implements FormEnvironmentContainer, SystemLoaded {

    private AxisType axisType = AxisType.VERTICAL;

    public AxisType getAxisType() {
        return axisType;
    }

    public void setAxisType(AxisType axisType) {
        this.axisType = axisType;
    }
}
