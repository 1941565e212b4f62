/*
 * Copies the newly selected tab's title into the tree panel's title, which
 * AbstractTabPanel.setSelected later reads to reselect that tab.
 */
package com.install4j.gui.views.tree;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener {

    final AbstractTabPanel owner;

    TabChangeListener(AbstractTabPanel panel) {
        owner = panel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        owner.context.setTitle(owner.tabPane.getTitleAt(owner.tabPane.getSelectedIndex()));
    }

}
