/*
 * Selects the named customizer tab in the panel's editor, read when the runnable runs;
 * validateElement queues it when no usable property name is given.
 */
package com.install4j.gui.views.installer.actions2;

class SelectTabRunnable implements Runnable {
    final String tabName;
    final ElementConfigPanel panel;

    SelectTabRunnable(ElementConfigPanel panel, String tabName) {
        this.panel = panel;
        this.tabName = tabName;
    }

    @Override
    public void run() {
        panel.currentEditor.selectTab(tabName);
    }
}
