package com.welneria.framework.gui.table.rows;

/**
 * What happens to a row whose editing was started by RowTablePanel.editRow when the edit ends.
 */
public enum EditMode {
    /**
     * The row stays.
     */
    NONE,
    /**
     * The row is removed again if all its values are empty, e.g. a new row the user left blank.
     */
    ALL_EMPTY
}
