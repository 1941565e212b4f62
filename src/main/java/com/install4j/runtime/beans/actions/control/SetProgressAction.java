/*
 * Stores how a progress change is applied, plus three integer settings. The change type defaults
 * to SET_PERCENT and each number defaults to 100. Getters and setters pass values straight
 * through: nothing here clamps the numbers, validates them or checks them against the chosen
 * change type.
 */
package com.install4j.runtime.beans.actions.control;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "set progress" action as the IDE edits and stores it.
 */
public class SetProgressAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private ProgressChangeType progressChangeType = ProgressChangeType.SET_PERCENT;
    /**
     * No range check is made, so a setter keeps negative values or values above 100 exactly as
     * given.
     */
    private int percentValue = 100;
    private int timerPeriod = 100;
    private int timerMaxPercentValue = 100;

    public ProgressChangeType getProgressChangeType() {
        return progressChangeType;
    }

    /**
     * Null is stored as given. The enum's toString supplies the display text, for example "Set
     * percent value" for SET_PERCENT.
     */
    public void setProgressChangeType(ProgressChangeType progressChangeType) {
        this.progressChangeType = progressChangeType;
    }

    public int getPercentValue() {
        return percentValue;
    }

    public void setPercentValue(int percentValue) {
        this.percentValue = percentValue;
    }

    public int getTimerPeriod() {
        return timerPeriod;
    }

    public void setTimerPeriod(int timerPeriod) {
        this.timerPeriod = timerPeriod;
    }

    public int getTimerMaxPercentValue() {
        return timerMaxPercentValue;
    }

    public void setTimerMaxPercentValue(int timerMaxPercentValue) {
        this.timerMaxPercentValue = timerMaxPercentValue;
    }
}
