/*
 * Loads the selected config into the dialog's binding panel each time the "Bound Variables" tab
 * becomes active; switching to the other tab does nothing.
 */
package com.install4j.gui.views.variables.predefined;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener {
    final PredefinedVariableDialog dialog;

    TabChangeListener(PredefinedVariableDialog dialog1) {
        dialog = dialog1;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        if (dialog.tabbedPane.getSelectedComponent() == dialog.boundPanel) {
            dialog.boundPanel.loadConfig(dialog.getTreeModel());
        }
    }
}
