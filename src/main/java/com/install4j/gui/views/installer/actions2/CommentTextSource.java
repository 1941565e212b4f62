/*
 * Supplies the comment panel's current element comment as the original text for the
 * TextChangeAdapter key listener on the comment area.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.TextChangeAdapter;

class CommentTextSource extends TextChangeAdapter {
    final CommentPanel panel;

    CommentTextSource(CommentPanel commentPanel, MainFrame guiContext) {
        super(guiContext);
        this.panel = commentPanel;
    }

    @Override
    public String getOriginalText() {
        return panel.element.getComment();
    }
}
