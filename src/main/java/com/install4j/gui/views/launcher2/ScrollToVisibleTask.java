/*
 * Runnable that scrolls the VM options page's content area back to its top-left corner, queued
 * after a settings load.
 */
package com.install4j.gui.views.launcher2;

import com.welneria.framework.gui.TabbedPaneUtils;

class ScrollToVisibleTask implements Runnable {
    final VmOptionsFilePage page;

     ScrollToVisibleTask(VmOptionsFilePage vmOptionsFilePage) {
        page = vmOptionsFilePage;
    }

    public void run() {
        page.contentArea.scrollRectToVisible(TabbedPaneUtils.TOP_LEFT_RECT);
    }
}
