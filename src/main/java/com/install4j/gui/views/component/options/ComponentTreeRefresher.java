/*
 * Adapts a FileSelectionPanel to Refreshable: each refresh call saves that panel's file selection
 * to the selected component.
 */
package com.install4j.gui.views.component.options;

import com.welneria.framework.util.Refreshable;

class ComponentTreeRefresher implements Refreshable {
    final FileSelectionPanel owner;

    ComponentTreeRefresher(FileSelectionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void refresh() {
        this.owner.saveFileSelection();
    }
}
