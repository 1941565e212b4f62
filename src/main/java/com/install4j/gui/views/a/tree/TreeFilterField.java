/*
 * Quick filter field that, after filtering, expands the whole tree for non-blank text and
 * otherwise collapses top-level branches that do not hold the selection.
 */
package com.install4j.gui.views.a.tree;

import com.jidesoft.tree.QuickTreeFilterField;

import javax.swing.tree.TreeModel;

class TreeFilterField extends QuickTreeFilterField {
    final ConfigTreePanel panel;

    TreeFilterField(ConfigTreePanel panel, TreeModel model) {
        super(model);
        this.panel = panel;
    }

    @Override
    public void applyFilter(String filter) {
        super.applyFilter(filter);
        if (filter.trim().length() > 0)
            panel.expandAll();
        else
            panel.collapseUnselected();
    }
}
