/*
 * Plain text dialog that edits a table property's value as a string, using an editor panel with
 * key map support. create picks a frame or a dialog as the owner, based on the context provider's
 * window. setProperty refreshes the owning element panel, if there is one, and sets the label.
 * Values pass through toText and fromText, which here use toString and the raw text, so subclasses
 * can override them to edit other types.
 */
package com.install4j.gui.views.installer.dialogs;

import com.welneria.editor.dialog.TextEditorDialog;
import com.welneria.editing.text.SyntaxEditor;
import com.welneria.editor.config.EditorConfig;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.actions.ActionContainer;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.ContextProvider;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;
import com.install4j.gui.views.installer.editor.keymap.KeyMapDialog;
import com.install4j.gui.views.installer.editor.keymap.KeyMapHolder;
import com.jidesoft.grid.Property;

import java.awt.Window;

public class TextPropertyEditor extends TextEditorDialog implements ValueEditor {
    /**
     * The provider's window must be a BaseFrame or a BaseDialog for one of the two constructors to
     * apply.
     */
    public static TextPropertyEditor create(ContextProvider step) {
        Window window = PropertyEditDialog.getWindowOf(step);
        if (window instanceof BaseFrame) {
            return new TextPropertyEditor((BaseFrame) window, step);
        } else {
            return new TextPropertyEditor((BaseDialog) window, step);
        }
    }

    private static final String STRINGS_KEY = "install4j.steps.installer.dialogs.strings";
    private ContextProvider step;
    private Property                    property;

    protected TextPropertyEditor(BaseFrame owner, ContextProvider step) {
        super(owner);
        setOwner(step);
    }

    protected TextPropertyEditor(BaseDialog owner, ContextProvider step) {
        super(owner);
        setOwner(step);
    }

    /**
     * Stores the context provider before building the dialog; getGui and getElementConfigPanel
     * both read it.
     */
    private void setOwner(ContextProvider step) {
        this.step = step;
        setupDialog();
    }

    protected SyntaxEditor createEditorPanel() {
        return new KeyMapDialog(getGui(), this, STRINGS_KEY);
    }

    protected ElementConfigPanel getElementConfigPanel() {
        return PropertyEditDialog.asInstallerView(step);
    }

    protected MainFrame getGui() {
        return step.getOwner();
    }

    public void setProperty(Property property) {
        this.property = property;
        ElementConfigPanel step = getElementConfigPanel();
        // When the provider has no element panel, the refresh is skipped and only the label is
        // set.
        if (step != null) {
            step.refreshElements();
        }
        setLabelText(formatLabel(property));
    }

    protected Property getProperty() {
        return property;
    }

    public void setValue(Object value) {
        // A null value stays null; any other value goes through toText.
        setEditorText(value == null ? null : toText(value));
    }

    public Object getValue() {
        return fromText(getEditorText());
    }

    protected String toText(Object value) {
        return value.toString();
    }

    protected Object fromText(String text) {
        return text;
    }

    /**
     * Example: a property displayed as "Message" gives the label "Message:"; without a property
     * the label is "Text:".
     */
    protected String formatLabel(Property property) {
        if (property == null) {
            return "Text:";
        } else {
            return property.getDisplayName() + ":";
        }
    }

    protected String getSettingsKey() {
        return STRINGS_KEY;
    }

    protected void registerActions(ActionContainer actions) {
        // After the inherited actions, installs the key map toolbar taken from the editor panel's
        // action set.
        super.registerActions(actions);
        SyntaxEditor editor = getEditorPanel();
        ((KeyMapHolder) editor.getActionSet()).getKeyMapActions().installToolBar(actions);
    }

    protected EditorConfig getConfigStore() {
        return ConfigStoreAdapter.getInstance();
    }

}
