/*
 * Action set for MessageEditor that extends KeyMapPanel with one override-message action. The
 * static block registers a provider for it by name with the input handler when the class loads.
 * OverrideAction then resolves that provider through getAction on the editor's panel. The same
 * action instance is added to both the menu and the toolbar after the base KeyMapPanel actions.
 */
package com.install4j.gui.views.installer.message;

import com.welneria.framework.gui.actions.ActionContainer;
import com.install4j.gui.views.variables.VariableChooserFactory;
import com.install4j.gui.views.installer.editor.keymap.KeyMapPanel;
import com.install4j.gui.views.installer.message.action.OverrideMessageAction;
import com.jidesoft.editor.action.InputHandler;

public final class MessageOverridePanel extends KeyMapPanel {

    static {
        InputHandler.addAction("Override System Message", new OverrideAction(MessageEditor.class));
    }

    private OverrideMessageAction action;

    public MessageOverridePanel(MessageEditor textComponent, VariableChooserFactory variableChooserFactory) {
        super(textComponent, variableChooserFactory);
        action = new OverrideMessageAction(textComponent);
    }

    public OverrideMessageAction getAction() {
        return action;
    }

    @Override
    public void addMenuActions(ActionContainer actionTarget) {
        super.addMenuActions(actionTarget);
        actionTarget.addAction(action, ActionContainer.STANDARD);
    }

    @Override
    public void addToolBarActions(ActionContainer actionTarget) {
        super.addToolBarActions(actionTarget);
        actionTarget.addAction(action, ActionContainer.STANDARD);
    }
}
