/*
 * Makes Enter add an item while entry 0, the new-item tile, is selected; the edit action, whose
 * key stroke is also Enter, is disabled in that state.
 */
package com.install4j.gui.views.items;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ItemKeyHandler extends KeyAdapter {

    final ItemListView owner;

    ItemKeyHandler(ItemListView owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        int index = owner.list.getSelectedIndex();
        int keyCode = e.getKeyCode();
        if (index == 0 && keyCode == KeyEvent.VK_ENTER) {
            owner.model.addItem();
        } 
    }
}
