/*
 * An ItemListView action that stores its labels, icons and key stroke as action values, including
 * the custom keys "largeIcon" and "toolbarText", and hands every invocation to its owner.
 */
package com.install4j.gui.views.items;

import com.welneria.framework.gui.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class ItemAction extends BaseAction {

    private ItemListView owner;

    public ItemAction(ItemListView owner, Icon smallIcon, Icon largeIcon, String shortDesc, String toolTip, Object toolbarText, KeyStroke keyStroke) {
        this.owner = owner;
        putValue(Action.NAME, shortDesc);
        putValue(Action.SHORT_DESCRIPTION, toolTip);
        putValue(Action.SMALL_ICON, smallIcon);
        putValue("largeIcon", largeIcon);
        putValue(Action.ACCELERATOR_KEY, keyStroke);
        putValue("toolbarText", toolbarText);
    }

    public void actionPerformed(ActionEvent e) {
        // A fresh event with this action as source lets the owner's actionPerformed tell by
        // identity which action fired.
        owner.actionPerformed(new ActionEvent(this, 0, null));
    }

}
