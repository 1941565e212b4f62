/*
 * Inline name editor for the panel's tree: a DefaultTreeCellEditor around a TextFieldCellEditor2
 * that shows the node's own icon while editing. Editing starts only on a renamable selected path
 * and then disables the panel's actions. editingStopped and editingCanceled both re-enable them
 * and recompute the states from the selection. Focus changes decide whether Enter actions are
 * ignored and whether the edit is committed.
 */
package com.install4j.gui.views.tree;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.EventObject;

import com.install4j.gui.views.editors.TextFieldCellEditor2;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.TreePath;

public class TreeNodeCellEditor extends DefaultTreeCellEditor implements FocusListener, CellEditorListener {
    private BaseTreePanel owner;
    private NodeCellRenderer renderer;
    private TextFieldCellEditor2 fieldEditor;

    /**
     * Flag to suppress action events while the focus of the text field is temporarily lost
     */
    private boolean suppressAction;

    public TreeNodeCellEditor(BaseTreePanel owner, NodeCellRenderer renderer, TextFieldCellEditor2 fieldEditor) {
        // super reads owner.getTree(), so the panel's tree must already exist. The wrapped
        // renderer comes from NodeCellRenderer.createNodeRenderer.
        super(owner.getTree(), renderer.createNodeRenderer(), fieldEditor);
        this.owner = owner;
        this.renderer = renderer;
        this.fieldEditor = fieldEditor;
        addCellEditorListener(this);
        fieldEditor.getTextField().setBorder(UIManager.getBorder("Tree.editorBorder"));
        fieldEditor.setClickCountToStart(1);
        fieldEditor.getTextField().addFocusListener(this);
    }

    public Component getTreeCellEditorComponent(JTree jTree, Object object, boolean selected, boolean expanded, boolean leaf, int row) {
        // Renders the node first so that renderer.getIcon returns this node's icon, which is then
        // shown beside the text field.
        renderer.getTreeCellRendererComponent(jTree, object, selected, expanded, leaf, row, false);
        Component c = super.getTreeCellEditorComponent(jTree, object, selected, expanded, leaf, row);
        editingIcon = renderer.getIcon();
        return c;
    }

    public JTextField getTextField() {
        return fieldEditor.getTextField();
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // Action events from the field are dropped while canPaste is true or while focus is
        // temporarily lost.
        if (!owner.canPaste() && !suppressAction) {
            super.actionPerformed(actionEvent);
        }
    }

    /**
     * Needs a selected path that canRenamePath allows. Once editing is allowed, panel actions stay
     * disabled until editingStopped.
     */
    public boolean isCellEditable(EventObject eventObject) {
        TreePath selPath = owner.getTree().getSelectionPath();
        boolean editable = (selPath != null) && owner.canRenamePath(selPath) && super.isCellEditable(eventObject);
        if (editable) {
            owner.setActionsEnabled(false);
        }
        return editable;
    }

    public void editingCanceled(ChangeEvent changeEvent) {
        // Handled like a stop, so the actions are re-enabled whichever way editing ends.
        editingStopped(changeEvent);
    }

    public void editingStopped(ChangeEvent changeEvent) {
        owner.setActionsEnabled(true);
        owner.updateActionStates(owner.getTree().getSelectionPaths());
    }

    public void focusGained(FocusEvent focusEvent) {
        suppressAction = false;
    }

    public void focusLost(FocusEvent focusEvent) {
        // A temporary loss, such as to a popup, only suppresses actions until focusGained. A
        // permanent loss to a known component stops the edit and then requests focus for that
        // component again.
        if (focusEvent.isTemporary()) {
            suppressAction = true;
        } else {
            // focus was transferred permanently
            if (focusEvent.getOppositeComponent() != null) {
                tree.stopEditing();
                focusEvent.getOppositeComponent().requestFocus();
            }
        }
    }
}
