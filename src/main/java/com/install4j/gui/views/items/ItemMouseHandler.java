/*
 * Sends mouse presses and releases to the view's popup logic. A double click on the selected entry
 * either adds an item, on the new-item tile, or edits the item.
 */
package com.install4j.gui.views.items;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ItemMouseHandler extends MouseAdapter {
    final ItemListView owner;

    ItemMouseHandler(ItemListView owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        owner.showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        owner.showPopup(e);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        int index = owner.list.getSelectedIndex();
        // The click must land on the already selected entry, so double clicks elsewhere do
        // nothing.
        if (e.getClickCount() == 2 && owner.list.locationToIndex(e.getPoint()) == index) {
            if (owner.list.getSelectedIndex() == 0) {
                owner.model.addItem();
            } else {
                owner.model.updateItemAt(index);
            }
        }
    }
}
