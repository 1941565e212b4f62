/*
 * Scrolls the custom script area to its top-left corner. CustomScriptPanel.loadConfig queues it
 * with invokeLater.
 */
package com.install4j.gui.views.editors;

import com.welneria.framework.gui.TabbedPaneUtils;

class ScrollToVisibleTask implements Runnable {
    final CustomScriptPanel owner;

    public ScrollToVisibleTask(CustomScriptPanel owner) {
        this.owner = owner;
    }

    public void run() {
        owner.scriptArea.scrollRectToVisible(TabbedPaneUtils.TOP_LEFT_RECT);
    }
}
