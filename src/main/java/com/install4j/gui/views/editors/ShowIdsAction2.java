/*
 * Toggle action for AbstractIdView that shows its icon, a "Show … IDs" tooltip built from the
 * view's ID type name, and the shared shortcut.
 */
package com.install4j.gui.views.editors;

import com.welneria.framework.gui.action.view.ViewAction;

import java.awt.event.ActionEvent;

public class ShowIdsAction2 extends ViewAction {
    final AbstractIdView owner;

    public ShowIdsAction2(AbstractIdView owner, AbstractIdView object) {
        super(object);
        this.owner = owner;
        putValue(SMALL_ICON, AbstractIdView.idIcon);
        // Calls owner.getIdTypeName(), so the owner must answer this during construction.
        putValue(SHORT_DESCRIPTION, "Show " + owner.getIdTypeName() + " IDs");
        putValue(ACCELERATOR_KEY, AbstractIdView.idShortcut);
    }

    public void actionPerformed(ActionEvent e) {
        // The selection is flipped first, so saveIds stores and repaints with the new state.
        super.toggleSelected(e);
        ((AbstractIdView) getView()).saveIds();
    }
}
