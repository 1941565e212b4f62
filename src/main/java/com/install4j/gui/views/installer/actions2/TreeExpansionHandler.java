/*
 * Forwards tree expand and collapse events to the owning panel's rememberExpansion, passing
 * Boolean.TRUE for an expanded node and Boolean.FALSE for a collapsed one.
 */
package com.install4j.gui.views.installer.actions2;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

class TreeExpansionHandler implements TreeExpansionListener {
    final BeanPropertyPanel owner;

    TreeExpansionHandler(BeanPropertyPanel owner) {
        this.owner = owner;
    }

    @Override
    public void treeExpanded(TreeExpansionEvent event) {
        owner.rememberExpansion(event, Boolean.TRUE);
    }

    @Override
    public void treeCollapsed(TreeExpansionEvent event) {
        owner.rememberExpansion(event, Boolean.FALSE);
    }
}
