package com.install4j.gui.views.installer.integration.wizard;

/**
 * Choices for the update-schedule page. toString returns the description, so that sentence is the
 * label the radio group displays.
 */
enum UpdateScheduleOption {
    NO("No, don't make the invocation dependent on the update schedule registry"),
    YES("Yes, check if the update schedule requires an invocation");

    private String description;

    UpdateScheduleOption(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
