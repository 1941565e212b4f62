/*
 * Extends the Swing text field with three optional behaviours, each off until its setter turns it
 * on. The field can select all its text when it gains focus permanently, offer a cut, copy, paste
 * and select-all popup menu, and support undo and redo on Ctrl+Z and Ctrl+Y. The focus and mouse
 * listeners are installed once, in the main constructor, and check the flags on each event. Undo
 * support adds or removes its manager, document listener, actions and key bindings each time it is
 * switched.
 */
package com.welneria.framework.gui.text;

import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.DefaultEditorKit;
import javax.swing.undo.UndoManager;

/**
 * Text field of the framework. Optionally selects its whole text when it gains the focus,
 * offers a cut/copy/paste context menu and supports undo/redo (Ctrl+Z / Ctrl+Y).
 */
public class TextField extends JTextField {

    /**
     * These are the action map keys for undo and redo. The actions are removed under the same keys
     * when undo is turned off.
     */
    private static final String UNDO_KEY = "framework.undo";
    private static final String REDO_KEY = "framework.redo";

    private boolean selectAllOnFocus;
    private boolean contextMenuEnabled;
    /**
     * The manager is non-null exactly while undo is enabled, and setUndoEnabled reads that as its
     * on or off state.
     */
    private UndoManager undoManager;
    /**
     * The listener is kept so the same instance can be removed from the document later.
     */
    private UndoableEditListener undoListener;

    public TextField() {
        // Every constructor delegates to the two-argument one, so each instance gets the focus and
        // mouse listeners.
        this(null, 0);
    }

    public TextField(String text) {
        this(text, 0);
    }

    public TextField(int columns) {
        this(null, columns);
    }

    public TextField(String text, int columns) {
        super(text, columns);
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // Temporary focus changes leave the selection alone, so all text is selected only
                // on a permanent focus gain.
                if (selectAllOnFocus && !e.isTemporary()) {
                    selectAll();
                }
            }
        });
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

    public void setSelectAllOnFocus(boolean selectAllOnFocus) {
        this.selectAllOnFocus = selectAllOnFocus;
    }

    public void setContextMenuEnabled(boolean contextMenuEnabled) {
        this.contextMenuEnabled = contextMenuEnabled;
    }

    public void setUndoEnabled(boolean undoEnabled) {
        // Asking for the current state does nothing, so enabling twice never registers a second
        // manager or listener.
        if (undoEnabled == (undoManager != null)) {
            return;
        }
        // The mask is the Ctrl key itself, not the platform's menu shortcut key.
        int mask = InputEvent.CTRL_DOWN_MASK;
        if (undoEnabled) {
            undoManager = new UndoManager();
            undoListener = new UndoableEditListener() {
                public void undoableEditHappened(UndoableEditEvent e) {
                    // Each undoable edit that the document reports is recorded in the manager.
                    undoManager.addEdit(e.getEdit());
                }
            };
            getDocument().addUndoableEditListener(undoListener);
            getActionMap().put(UNDO_KEY, new AbstractAction("Undo") {
                public void actionPerformed(ActionEvent e) {
                    // canUndo guards against the CannotUndoException that undo throws when nothing
                    // is left to undo. canRedo does the same for redo below.
                    if (undoManager != null && undoManager.canUndo()) {
                        undoManager.undo();
                    }
                }
            });
            getActionMap().put(REDO_KEY, new AbstractAction("Redo") {
                public void actionPerformed(ActionEvent e) {
                    if (undoManager != null && undoManager.canRedo()) {
                        undoManager.redo();
                    }
                }
            });
            // The keys go into the default, focused input map, so they work only while this field
            // has focus.
            getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, mask), UNDO_KEY);
            getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, mask), REDO_KEY);
        } else {
            getDocument().removeUndoableEditListener(undoListener);
            getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_Z, mask));
            getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_Y, mask));
            getActionMap().remove(UNDO_KEY);
            getActionMap().remove(REDO_KEY);
            // Dropping the manager discards the recorded history, so enabling undo again starts
            // with an empty one.
            undoManager = null;
            undoListener = null;
        }
    }

    private void maybeShowPopup(MouseEvent e) {
        // The menu appears only after setContextMenuEnabled(true) and only on the platform's popup
        // trigger.
        if (!contextMenuEnabled || !e.isPopupTrigger()) {
            return;
        }
        requestFocusInWindow();
        JPopupMenu menu = new JPopupMenu();
        // Item states are fixed when the menu opens. Cut needs an editable field with a selection,
        // and select all needs any text.
        boolean hasSelection = getSelectionStart() != getSelectionEnd();
        addMenuItem(menu, DefaultEditorKit.cutAction, "Cut", isEditable() && hasSelection);
        addMenuItem(menu, DefaultEditorKit.copyAction, "Copy", hasSelection);
        addMenuItem(menu, DefaultEditorKit.pasteAction, "Paste", isEditable());
        menu.addSeparator();
        addMenuItem(menu, DefaultEditorKit.selectAllAction, "Select All", getDocument().getLength() > 0);
        menu.show(this, e.getX(), e.getY());
    }

    private void addMenuItem(JPopupMenu menu, String actionKey, final String name, boolean enabled) {
        final Action action = getActionMap().get(actionKey);
        // An action key missing from the map leaves its item out of the menu.
        if (action == null) {
            return;
        }
        menu.add(new AbstractAction(name) {
            public void actionPerformed(ActionEvent e) {
                // The wrapped editor action gets an event whose source is this field, so it acts
                // on this component. The item is also disabled whenever the field is disabled.
                action.actionPerformed(new ActionEvent(TextField.this, ActionEvent.ACTION_PERFORMED, null));
            }
        }).setEnabled(enabled && isEnabled());
    }
}
