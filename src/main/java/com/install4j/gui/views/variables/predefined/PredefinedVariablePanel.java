package com.install4j.gui.views.variables.predefined;

import com.install4j.config.VariableResolver;
import com.install4j.gui.views.variables.VariableTreeModel;

public class PredefinedVariablePanel extends VariableTreeModel {
    public PredefinedVariablePanel(PredefinedVariableDialog dialog) {
        super(dialog);
    }

    @Override
    protected void populateTree() {
        // Built-in installer variables are listed only when not editing. The selected config's own
        // variables are added whenever a config is selected.
        if (!isEditing()) {
            addVariables(VariableResolver.installerVariables);
        }
        PredefinedVariableDialog dialog = (PredefinedVariableDialog) getDialog();
        if (dialog.getTreeModel() != null) {
            addEntries(dialog.getTreeModel().initializeBean().getVariables());
        }
    }
}
