/*
 * Selects the named property in the panel's editor. The editor is read when the runnable runs,
 * after validateElement has shown the failing element.
 */
package com.install4j.gui.views.installer.actions2;

class SelectPropertyRunnable implements Runnable {
    final String propertyName;
    final ElementConfigPanel panel;

    SelectPropertyRunnable(ElementConfigPanel panel, String propertyName) {
        this.panel = panel;
        this.propertyName = propertyName;
    }

    @Override
    public void run() {
        panel.currentEditor.selectProperty(propertyName);
    }
}
