/*
 * Text editor dialog for the custom localization file's key=message lines, with a MessageEditor as
 * its syntax editor panel. setOwner picks the frame or dialog constructor from the window of the
 * given context provider. createEditorPanel stores the editor in a field that registerActions
 * later reads, so the panel has to exist before actions are registered. registerActions uses that
 * field to add the editor's override action as a secondary action.
 */
package com.install4j.gui.views.variable.editor.i18n;

import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.actions.ActionContainer;
import com.welneria.editing.text.SyntaxEditor;
import com.install4j.gui.views.editors.ContextProvider;
import com.install4j.gui.views.installer.dialogs.PropertyEditDialog;
import com.install4j.gui.views.installer.dialogs.TextPropertyEditor;
import com.install4j.gui.views.installer.message.MessageEditor;
import com.install4j.gui.views.installer.message.MessageOverridePanel;
import com.jidesoft.grid.Property;

import java.awt.Dimension;
import java.awt.Window;

public class I18nMessagesDialog extends TextPropertyEditor {
    /**
     * Fixed dialog size returned by getDialogSize: 1000 wide and 600 high.
     */
    private static final Dimension DEFAULT_SIZE = new Dimension(1000, 600);
    private MessageEditor editor;

    public static I18nMessagesDialog setOwner(ContextProvider owner) {
        Window owningWindow = PropertyEditDialog.getWindowOf(owner);
        if (owningWindow instanceof BaseFrame) {
            return new I18nMessagesDialog((BaseFrame) owningWindow, owner);
        }
        return new I18nMessagesDialog((BaseDialog) owningWindow, owner);
    }

    protected I18nMessagesDialog(BaseFrame owner, ContextProvider contextProvider) {
        super(owner, contextProvider);
    }
    protected I18nMessagesDialog(BaseDialog owner, ContextProvider contextProvider) {
        super(owner, contextProvider);
    }

    @Override
    protected SyntaxEditor createEditorPanel() {
        editor = new MessageEditor(getGui(), this, getSettingsKey());
        return editor;
    }

    @Override
    protected String formatLabel(Property o) {
        return "I18n key-message pairs (key=message, one pair per line):";
    }

    @Override
    protected void registerActions(ActionContainer actionList) {
        super.registerActions(actionList);
        // The editor's action set is cast to MessageOverridePanel to reach its single action.
        actionList.addAction(((MessageOverridePanel)editor.getActionSet()).getAction(), ActionContainer.SECONDARY);
    }

    @Override
    protected Dimension getDialogSize() {
        return DEFAULT_SIZE;
    }
}
