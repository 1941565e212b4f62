/*
 * Reacts to an installer bean change by rebuilding the element list when the panel allows it, then
 * clearing the selection and the editor's entity.
 */
package com.install4j.gui.views.installer.actions2;

class BeanChangeRunnable implements Runnable {
    final ElementConfigPanel panel;

    BeanChangeRunnable(ElementConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (panel.shouldRefreshOnBeanChange()) {
            panel.refreshElements();
        }
        panel.resetSelection();
        if (panel.currentEditor != null) {
            panel.currentEditor.clearEntity();
        }
    }
}
