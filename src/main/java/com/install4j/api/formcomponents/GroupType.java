package com.install4j.api.formcomponents;

/**
 * Arrangement of the form components in a layout group.
 */
public enum GroupType {
    VERTICAL,
    HORIZONTAL,
    TABBED_PANE,
    SINGLE_TAB
}
