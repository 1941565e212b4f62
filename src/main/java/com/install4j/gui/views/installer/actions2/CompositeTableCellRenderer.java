/*
 * Renders tree-table cells by handing each one to a renderer that the owning tree view creates for
 * the cell value. Each state change (active, highlighted, marked property, reset) is applied to
 * this renderer and then passed on to every renderer the owner lists, so all of them share the
 * same state.
 */
package com.install4j.gui.views.installer.actions2;

import com.welneria.framework.gui.render.AbstractStyledRenderer;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TreeTable;

import java.awt.Component;
import java.util.List;

import javax.swing.JTable;

public class CompositeTableCellRenderer extends AbstractStyledRenderer {
    private AbstractActionTreeView owner;

    public CompositeTableCellRenderer(AbstractActionTreeView owner) {
        this.owner = owner;
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        // The owner's list is unchecked and is cast to renderers; each entry must be an
        // AbstractStyledRenderer.
        for (AbstractStyledRenderer renderer : (List<AbstractStyledRenderer>) owner.getRenderers()) {
            renderer.setActive(active);
        }
    }

    @Override
    public void setHighlighted(boolean active) {
        super.setHighlighted(active);
        for (AbstractStyledRenderer renderer : (List<AbstractStyledRenderer>) owner.getRenderers()) {
            renderer.setHighlighted(active);
        }
    }

    @Override
    public void markProperty(String propertyName, Row row) {
        super.markProperty(propertyName, row);
        for (AbstractStyledRenderer renderer : (List<AbstractStyledRenderer>) owner.getRenderers()) {
            renderer.markProperty(propertyName, row);
        }
    }

    @Override
    public void resetState() {
        super.resetState();
        for (AbstractStyledRenderer renderer : (List<AbstractStyledRenderer>) owner.getRenderers()) {
            renderer.resetState();
        }
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // For row -1 the value itself is used; otherwise the tree-table row object at that index
        // is passed to the delegate in place of the cell value.
        Object original = row == -1 ? value : ((TreeTable)table).getRowAt(row);
        // With a null value or a null row object, this renderer itself is returned and no delegate
        // is created.
        if (value == null) return this;
        if (original == null) return this;
        return owner.createRenderer(value).getTableCellRendererComponent(table, original, isSelected, hasFocus, row, column);
    }
}
