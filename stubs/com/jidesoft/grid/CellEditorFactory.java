// Stand-in for JIDE Grids' com.jidesoft.grid.CellEditorFactory (commercial, not served by any registry).
package com.jidesoft.grid;

import javax.swing.CellEditor;

public interface CellEditorFactory {
    /**
     * A new editor for each edit.
     */
    CellEditor create();
}
