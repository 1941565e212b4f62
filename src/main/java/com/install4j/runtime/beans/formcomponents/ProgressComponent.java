/*
 * Stores three visibility flags for a progress form component as bean properties: whether it
 * starts hidden, and whether its status and detail parts are shown. The getters and setters return
 * and store the fields unchanged.
 */
package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.formcomponents.AbstractFormComponent;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "progress" form component as the IDE edits and stores it.
 */
public class ProgressComponent extends AbstractFormComponent implements FormEnvironmentContainer, SystemLoaded {

    /**
     * The defaults differ: hideInitially starts false, while both visibility flags below start
     * true.
     */
    private boolean hideInitially;
    private boolean statusVisible = true;
    private boolean detailVisible = true;

    public boolean isHideInitially() {
        return hideInitially;
    }

    public void setHideInitially(boolean hideInitially) {
        this.hideInitially = hideInitially;
    }

    public boolean isStatusVisible() {
        return statusVisible;
    }

    public void setStatusVisible(boolean statusVisible) {
        this.statusVisible = statusVisible;
    }

    public boolean isDetailVisible() {
        return detailVisible;
    }

    public void setDetailVisible(boolean detailVisible) {
        this.detailVisible = detailVisible;
    }
}
