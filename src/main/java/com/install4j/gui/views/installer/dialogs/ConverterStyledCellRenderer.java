/*
 * Styled table cell renderer that shows a value as its converter text, a single space, and extra
 * text supplied by a subclass. The converter is looked up from the value's runtime class and the
 * context given at construction. Subclasses implement appendExtraText to add more styled segments
 * to the same builder before it is applied to this label.
 */
package com.install4j.gui.views.installer.dialogs;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.StyledTableCellRenderer;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Component;

import javax.swing.JTable;

public abstract class ConverterStyledCellRenderer extends StyledTableCellRenderer {
    private ConverterContext converterContext;

    public ConverterStyledCellRenderer(ConverterContext converterContext) {
        this.converterContext = converterContext;
        setFocusable(false);
        setBorder(ContextSensitiveCellRenderer.getNoFocusBorder());
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Runs after the superclass call so the table's colors, font and focus border win over
        // whatever the superclass set; setOpaque makes the background actually painted.
        ContextSensitiveCellRenderer.installColorFontAndBorder(table, this, isSelected, hasFocus, row, column);
        setOpaque(true);
        return this;
    }

    protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Style ranges from the previously rendered cell are dropped before the new text is built.
        clearStyleRanges();
        // The value must not be null, because the converter is chosen by its runtime class.
        ObjectConverter converter = ObjectConverterManager.getConverter(value.getClass(), converterContext);
        StyledLabelBuilder slb = new StyledLabelBuilder();
        slb.add(converter.toString(value, converterContext));
        slb.add(" ");
        appendExtraText(value, slb);
        slb.configure(this);
    }

    /**
     * Called after the converted text and one space have been added; implementations append
     * further segments to slb, which is then configured onto this label.
     */
    protected abstract void appendExtraText(Object value, StyledLabelBuilder slb);

    public ConverterContext getConverterContext() {
        return converterContext;
    }
}
