// Stand-in for JIDE Grids' com.jidesoft.grid.DateCellEditor (commercial, not served by any registry): edits a date as
// text through the date converter; DATETIME_CONTEXT is the editor context of date-and-time values.
package com.jidesoft.grid;

import java.util.Date;

public class DateCellEditor extends TextFieldCellEditor {
    public static final EditorContext DATETIME_CONTEXT = new EditorContext("DateTime");

    public DateCellEditor() {
        super(Date.class);
    }
}
