/*
 * Serves as the editor side of the installer variables page: the value editor it creates is always
 * an InstallerVariableEditor tied to this factory.
 */
package com.install4j.gui.views.variables.predefined;

import com.install4j.gui.views.tree.AbstractTreePanel;
import com.install4j.gui.views.variables2.ValueEditorBase;
import com.install4j.gui.views.variables2.VariablePanel;

public class PredefinedVariableEditorFactory extends VariablePanel {
    public PredefinedVariableEditorFactory(AbstractTreePanel treePage) {
        super(treePage);
    }

    protected InstallerVariableEditor createEditor() {
        return new InstallerVariableEditor(this);
    }

    @Override
    protected ValueEditorBase createValueEditor() {
        return createEditor();
    }
}
