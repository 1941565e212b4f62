/*
 * Base for panels shown inside an AbstractTabPanel. The constructor runs preInit, buildUi and
 * postInit in that order. Selection, refresh and the main frame are all reached through the parent
 * tab panel and its tree panel context.
 */
package com.install4j.gui.views.tree;

import javax.swing.JPanel;

import com.welneria.framework.util.Refreshable;
import com.install4j.gui.MainFrame;

public abstract class AbstractViewPanel extends JPanel implements Refreshable {

    private AbstractTabPanel parentPanel;

    protected AbstractViewPanel(AbstractTabPanel parentPanel) {
        this.parentPanel = parentPanel;
        preInit();
        buildUi();
        postInit();
    }

    protected void preInit() {
    }

    public abstract void onActivate();

    protected void buildUi() {
    }

    protected void postInit() {
    }

    protected AbstractTabPanel getParentPanel() {
        return parentPanel;
    }

    public Object getSelectedObject() {
        return parentPanel.getSelectedObject();
    }

    protected AbstractTreePanel getContext() {
        return getParentPanel().getContext();
    }

    @Override
    public void refresh() {
        // Refreshing notifies the tree panel context rather than repainting this panel.
        getContext().notifyRefresh();
    }

    protected MainFrame getRootNode() {
        return getContext().getContext();
    }
}
