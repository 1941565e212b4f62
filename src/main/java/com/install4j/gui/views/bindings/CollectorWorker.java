/*
 * Runs a BindingCollector off the event thread and publishes its result to the panel. done() runs
 * on the event thread. It hides the overlay and stops the spinner first, so both clear even when
 * collection failed, then stores the collector and fills a new list model with the sorted variable
 * names.
 */
package com.install4j.gui.views.bindings;

import com.install4j.config.beans.ApplicationConfig;

import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.SwingWorker;

class CollectorWorker extends SwingWorker {

    final ApplicationConfig config;
    final BindingSelectionPanel panel;

    CollectorWorker(BindingSelectionPanel panel, ApplicationConfig config) {
        this.panel = panel;
        this.config = config;
    }

    protected BindingCollector collect() throws Exception {
        BindingCollector collector = new BindingCollector(config, panel.configuration,
                panel.skipPredefined);
        collector.collect();
        return collector;
    }

    @Override
    protected void done() {
        panel.overlay.setOverlayVisible(false);
        panel.progressPanel.stop();
        try {
            panel.collector = (BindingCollector)get();
            DefaultListModel listModel = new DefaultListModel();
            for (Iterator iterator = panel.collector.getVariableNames().iterator(); iterator.hasNext();) {
                String variableName = (String)iterator.next();
                listModel.addElement(variableName);
            }
            panel.variableList.setModel(listModel);
        } catch (Exception e) {
            // On failure the error is printed, and the panel keeps the null collector set by
            // loadConfig and an empty list.
            e.printStackTrace();
        }
    }

    @Override
    protected Object doInBackground() throws Exception {
        return collect();
    }
}
