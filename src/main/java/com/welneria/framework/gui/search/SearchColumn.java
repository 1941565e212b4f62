package com.welneria.framework.gui.search;

import com.welneria.framework.gui.render.AbstractStyledRenderer;

/**
 * A searched table column and the renderer whose text is matched.
 */
public class SearchColumn {
    private final AbstractStyledRenderer renderer;
    private final int column;

    public SearchColumn(AbstractStyledRenderer renderer, int column) {
        this.renderer = renderer;
        this.column = column;
    }

    public AbstractStyledRenderer getRenderer() {
        return renderer;
    }

    public int getColumn() {
        return column;
    }
}
