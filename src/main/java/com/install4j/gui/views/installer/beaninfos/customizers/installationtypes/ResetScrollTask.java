/*
 * Scrolls the description tab's text area back to its top-left corner when run;
 * DescriptionTab.load() queues it with invokeLater so it runs on the event thread after the events
 * already waiting.
 */
package com.install4j.gui.views.installer.beaninfos.customizers.installationtypes;

class ResetScrollTask implements Runnable {
    final DescriptionTab tab; 

    ResetScrollTask(DescriptionTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        tab.descriptionArea.scrollRectToVisible(DescriptionTab.ZERO_RECT);
    }
}
