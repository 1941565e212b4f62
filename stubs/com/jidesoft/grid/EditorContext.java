// Stand-in for JIDE Grids' com.jidesoft.grid.EditorContext (commercial, not served by any registry): the name that picks
// a registered cell editor or renderer besides the value class.
package com.jidesoft.grid;

import com.jidesoft.converter.AbstractContext;

public class EditorContext extends AbstractContext {
    public static final EditorContext DEFAULT_CONTEXT = new EditorContext("");

    public EditorContext(String name) {
        super(name);
    }
}
