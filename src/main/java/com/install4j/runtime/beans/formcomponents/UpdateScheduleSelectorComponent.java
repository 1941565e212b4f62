/*
 * Holds the settings of a form component for picking an update schedule: label text, an optional
 * icon file, the gap between icon and text, label color and font, and the schedule selected at the
 * start. Each value is read and written only through its getter and setter pair. The setters store
 * exactly what they are given, with no validation, copying or change notification.
 */
package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.beans.ExternalFile;
import com.install4j.api.formcomponents.AbstractFormComponent;
import com.install4j.api.update.UpdateSchedule;
import com.install4j.runtime.beans.SystemLoaded;

import java.awt.Color;
import java.awt.Font;

/**
 * Configuration of the "update schedule selector" form component as the IDE edits and stores it.
 */
public class UpdateScheduleSelectorComponent extends AbstractFormComponent implements FormEnvironmentContainer, SystemLoaded {

    /**
     * Starts as an empty string rather than null. The setter still accepts null, and the getter
     * then returns null.
     */
    private String labelText = "";
    private ExternalFile labelIconFile;
    /**
     * Defaults to 4. Any int, including zero or a negative value, is stored as given.
     */
    private int iconTextGap = 4;
    private Color labelColor;
    private Font labelFont;
    /**
     * A new instance preselects the weekly schedule. The setter also accepts null, which the
     * getter then returns unchanged.
     */
    private UpdateSchedule initialUpdateSchedule = UpdateSchedule.WEEKLY;

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public ExternalFile getLabelIconFile() {
        return labelIconFile;
    }

    public void setLabelIconFile(ExternalFile labelIconFile) {
        this.labelIconFile = labelIconFile;
    }

    public int getIconTextGap() {
        return iconTextGap;
    }

    public void setIconTextGap(int iconTextGap) {
        this.iconTextGap = iconTextGap;
    }

    public Color getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(Color labelColor) {
        this.labelColor = labelColor;
    }

    public Font getLabelFont() {
        return labelFont;
    }

    public void setLabelFont(Font labelFont) {
        this.labelFont = labelFont;
    }

    public UpdateSchedule getInitialUpdateSchedule() {
        return initialUpdateSchedule;
    }

    public void setInitialUpdateSchedule(UpdateSchedule initialUpdateSchedule) {
        this.initialUpdateSchedule = initialUpdateSchedule;
    }
}
