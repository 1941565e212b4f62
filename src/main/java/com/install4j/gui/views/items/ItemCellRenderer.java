/*
 * Draws tiles in an ItemListView's horizontally wrapping list, with the icon above centered text.
 * Entry 0 comes from the model as the owning view itself and is drawn as the "New ..." tile. That
 * tile uses the item icon and a cached width of at least 100 pixels. Subclasses draw the real
 * items and can add an ID suffix or cap the tile width. During drag and drop the view sets a
 * highlighted item, and that cell gets a black partial-line border instead of the plain 8-pixel
 * padding.
 */
package com.install4j.gui.views.items;

import com.install4j.config.CustomIdConfig;
import com.jidesoft.list.StyledListCellRenderer;
import com.jidesoft.swing.PartialLineBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public abstract class ItemCellRenderer extends StyledListCellRenderer {

    private ItemListView owner;
    private String newLabel;
    private Dimension preferredSize;
    private Border normalBorder;
    private Border highlightBorder;
    private Object highlightedItem;

    public ItemCellRenderer(ItemListView owner) {
        this.owner = owner;
        if (owner != null) {
            newLabel = "New " + owner.onDone();
        }
        normalBorder = BorderFactory.createEmptyBorder(8, 8, 8, 8);
        highlightBorder = new CompoundBorder(new PartialLineBorder(Color.black, 2, 4), new EmptyBorder(8, 8, 8, 6));
        setVerticalTextPosition(JLabel.BOTTOM);
        setHorizontalTextPosition(JLabel.CENTER);
        setHorizontalAlignment(JLabel.CENTER);
    }

    protected void customizeStyledLabel(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        clearStyleRanges();
        updateBorder(value);
        // Only selected cells paint their background.
        setOpaque(isSelected);

        if (owner != null && value == owner) {
            setText(newLabel);
            setIcon(owner.getItemIcon());
            // Measured once, on the first render of the new-item tile, then reused so that tile
            // keeps a stable size.
            if (preferredSize == null) {
                preferredSize = getPreferredSize();
                preferredSize.width = Math.max(preferredSize.width, 100);
            }
            setPreferredSize(preferredSize);
        } else {
            // The same component renders every cell, so the cached size is cleared here and other
            // cells are measured from their own content.
            setPreferredSize(null);
        }
    }

    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Reapplied after the superclass has configured the component, so the highlight or normal
        // border is what the cell finally gets.
        updateBorder(value);
        return this;
    }

    private void updateBorder(Object item) {
        // Identity comparison: only the exact object passed to setHighlightedItem gets the
        // highlight border.
        setBorder(item == highlightedItem ? highlightBorder : normalBorder);
    }

    public void setHighlightedItem(Object highlightedItem) {
        this.highlightedItem = highlightedItem;
    }

    protected String getIdLabel(Object im) {
        // With no owner the ID is always shown, otherwise only while the view's ID toggle is on.
        // The item must be a CustomIdConfig, and the braced part is styled-label markup with a
        // gray (128,128,128) foreground.
        if (owner == null || owner.isToggled()) {
            return " {[ID " + ((CustomIdConfig) im).getDisplayedId() + "]:f:(128,128,128)}";
        }
        return "";
    }

    protected void limitPreferredWidth() {
        if (owner == null) {
            return;
        }

        Dimension preferredSize = getPreferredSize();
        // Caps the tile at half the list width less 4 pixels, so a 404-pixel list allows 200. A
        // list not yet laid out gives 0 or less, and then the width is left alone.
        int maxWidth = (owner.getList().getWidth() - 4) / 2;
        if (preferredSize.width > maxWidth && maxWidth > 0) {
            preferredSize.width = maxWidth;
            setPreferredSize(preferredSize);
        }
    }
}
