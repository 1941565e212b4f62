/*
 * Provides a syntax-highlighting editor for HTML text, built on SyntaxEditor, with its settings
 * stored through the shared ConfigStoreAdapter instance. Its action set is a KeyMapPanel built
 * from this editor and the MainFrame. Variables resolved through resolveVariable are written into
 * the text as placeholders.
 */
package com.install4j.gui.views.installer.html;

import com.welneria.editing.text.EditorActionSet;
import com.welneria.editing.text.SyntaxEditor;
import com.install4j.config.variable.VariableDescriptor;
import com.install4j.config.variable.VariableKind;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.variables.VariableChooserFactory;
import com.install4j.gui.views.installer.dialogs.ConfigStoreAdapter;
import com.install4j.gui.views.installer.editor.keymap.KeyMapPanel;
import com.install4j.gui.views.installer.editor.keymap.VariableResolver;
import com.jidesoft.editor.tokenmarker.HTMLTokenMarker;

import java.awt.Window;

public class HtmlEditor extends SyntaxEditor implements VariableResolver {

    private VariableChooserFactory owner;

    public HtmlEditor(MainFrame owner, Window parent, String title) {
        super(parent, ConfigStoreAdapter.getInstance(), title);
        this.owner = owner;
        // Runs after owner is assigned because createEditorModel builds the KeyMapPanel from
        // owner; if that happened before the assignment, the panel would receive null.
        initialize();
    }

    @Override
    public String resolveVariable(VariableKind kind, VariableDescriptor variable) {
        return kind.formatPlaceholder(variable);
    }

    protected KeyMapPanel createEditorPanel() {
        return new KeyMapPanel(this, owner);
    }

    @Override
    protected void initEditor() {
        super.initEditor();
        // Set after super.initEditor() so the HTML marker is the one in effect once the base setup
        // finishes.
        setTokenMarker(new HTMLTokenMarker());
    }

    @Override
    protected EditorActionSet createEditorModel() {
        return createEditorPanel();
    }
}
