/*
 * Adds a context menu to the Swing text area. When a mouse press or release is the platform's
 * popup trigger, a new menu with cut, copy, paste and select all is built from the area's own
 * editor actions and shown at the pointer.
 */
package com.welneria.framework.gui.text;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.text.DefaultEditorKit;

/**
 * Text area of the framework, with a cut/copy/paste context menu.
 */
public class TextArea extends JTextArea {

    public TextArea() {
        // Both press and release are checked because platforms differ in which of them is the
        // popup trigger.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                maybeShowPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                maybeShowPopup(e);
            }
        });
    }

    private void maybeShowPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        requestFocusInWindow();
        JPopupMenu menu = new JPopupMenu();
        // Item states are fixed when the menu opens. Cut needs an editable area with a selection,
        // copy needs a selection, paste needs editability and select all needs any text.
        boolean hasSelection = getSelectionStart() != getSelectionEnd();
        addMenuItem(menu, DefaultEditorKit.cutAction, "Cut", isEditable() && hasSelection);
        addMenuItem(menu, DefaultEditorKit.copyAction, "Copy", hasSelection);
        addMenuItem(menu, DefaultEditorKit.pasteAction, "Paste", isEditable());
        menu.addSeparator();
        addMenuItem(menu, DefaultEditorKit.selectAllAction, "Select All", getDocument().getLength() > 0);
        menu.show(this, e.getX(), e.getY());
    }

    private void addMenuItem(JPopupMenu menu, String actionKey, String name, boolean enabled) {
        final Action action = getActionMap().get(actionKey);
        // Keys that are missing from the action map leave their item out of the menu instead of
        // showing it disabled.
        if (action == null) {
            return;
        }
        menu.add(new AbstractAction(name) {
            public void actionPerformed(ActionEvent e) {
                // The wrapped editor action gets an event whose source is this area, so it acts on
                // this component.
                action.actionPerformed(new ActionEvent(TextArea.this, ActionEvent.ACTION_PERFORMED, null));
            }
        }).setEnabled(enabled && isEnabled());
    }
}
