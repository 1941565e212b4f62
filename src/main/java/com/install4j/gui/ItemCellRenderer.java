/*
 * Draws each entry of the sections list as its view-switch action's large icon above the centred
 * action name, in a cell of SectionsPanel's compact size.
 */
package com.install4j.gui;

import com.install4j.gui.actions.ViewSwitchAction;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

class ItemCellRenderer extends DefaultListCellRenderer {
    final SectionsPanel panel;

    ItemCellRenderer(final SectionsPanel panel) {
        this.panel = panel;
        setVerticalTextPosition(JLabel.BOTTOM);
        setHorizontalTextPosition(JLabel.CENTER);
        setHorizontalAlignment(JLabel.CENTER);
        setPreferredSize(SectionsPanel.compactSize);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        setOpaque(isSelected);
        ViewSwitchAction action = (ViewSwitchAction)value;
        setIcon((Icon)action.getValue("largeIcon"));
        setText((String)action.getValue(Action.NAME));
        return this;
    }
}
