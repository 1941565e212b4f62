/*
 * Double-click handler that confirms the panel's dialog, as OK would, when the selected object is
 * selectable; single clicks are ignored.
 */
package com.install4j.gui.views.a.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TreeMouseAdapter extends MouseAdapter {
    
    final ConfigTreePanel panel;

    TreeMouseAdapter(ConfigTreePanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
        if (evt.getClickCount()==2) {
            if (panel.isSelectable(panel.tree.getSelectedObject())) {
                panel.performOk();
            }
        }
    }

}
