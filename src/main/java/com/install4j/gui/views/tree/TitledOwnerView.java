/*
 * Text change adapter whose original text is the owning text panel's description; the main frame
 * and refreshable pass straight to the base class.
 */
package com.install4j.gui.views.tree;

import com.welneria.framework.util.Refreshable;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.TextChangeAdapter;

class TitledOwnerView extends TextChangeAdapter {

    final AbstractTextPanel owner;

    TitledOwnerView(AbstractTextPanel panel, MainFrame f, Refreshable c) {
        super(f, c);
        owner = panel;
    }

    @Override
    public String getOriginalText() {
        return owner.getDescription();
    }

}
