/*
 * Deferred task that scrolls the text panel's area to its top-left corner after new text is set.
 */
package com.install4j.gui.views.tree;

class ScrollRectRunnable implements Runnable {
    final AbstractTextPanel panel;

    ScrollRectRunnable(AbstractTextPanel panel) {
        this.panel = panel;
    }

    public void run() {
        panel.textArea.scrollRectToVisible(AbstractTextPanel.EMPTY_BOUNDS);
    }
}
