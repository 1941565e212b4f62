/*
 * A syntax editor dialog whose action set is a KeyMapPanel, so it gains insert-variable actions.
 * As a VariableResolver, it turns a chosen variable into the placeholder text that
 * InsertVariableAction inserts. The chooser factory is stored and passed on to the panel.
 */
package com.install4j.gui.views.installer.editor.keymap;

import com.welneria.editing.text.SyntaxEditor;
import com.welneria.editing.text.EditorActionSet;
import com.install4j.config.variable.VariableDescriptor;
import com.install4j.config.variable.VariableKind;
import com.install4j.gui.views.variables.VariableChooserFactory;
import com.install4j.gui.views.installer.dialogs.ConfigStoreAdapter;

import java.awt.Window;

public class KeyMapDialog extends SyntaxEditor implements VariableResolver {
    public static final String KEY_MAP_ID = "install4j.steps.installer.dialogs.keyMap";

    private VariableChooserFactory view;

    public KeyMapDialog(VariableChooserFactory view, Window parent, String title) {
        super(parent, ConfigStoreAdapter.getInstance(), title);
        // Assigned before initialize() is called. createKeyMapPanel reads this field, so a panel
        // built before this line would receive null.
        this.view = view;
        initialize();
    }

    protected KeyMapPanel createKeyMapPanel() {
        return new KeyMapPanel(this, view);
    }

    /**
     * Delegates formatting to the kind. InsertVariableAction casts its editor to VariableResolver
     * and inserts this string.
     */
    public String resolveVariable(VariableKind variableType, VariableDescriptor vd) {
        return variableType.formatPlaceholder(vd);
    }

    @Override
    protected EditorActionSet createEditorModel() {
        return createKeyMapPanel();
    }
}
