/*
 * A key-bound action that presses the definition step's add drop-down button, so the Insert key
 * opens the same add menu that a click would.
 */
package com.install4j.gui.views.files2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleShortcutAction extends AbstractAction {
    final DefinitionStep definitionStep;

    ToggleShortcutAction(DefinitionStep definitionStep) {
        this.definitionStep = definitionStep;
        // Using the step's addShortcut keeps this accelerator the same as the key named in the add
        // button's tool tip.
        putValue(AbstractAction.ACCELERATOR_KEY, DefinitionStep.addShortcut);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the button model's pressed state is set. The drop-down button reacts to that model
        // change.
        ToggleShortcutAction.this.definitionStep.addButton.getModel().setPressed(true);
    }
}
