/*
 * Text-field cell editor for the panel trees. It builds a sized TextField, lets the panel adjust
 * the field for each node through configureEditor, and passes the panel as well as its tree and
 * frame to TextFieldCellEditor2.
 */
package com.install4j.gui.views.tree;

import java.awt.Component;
import java.awt.Dimension;

import com.welneria.framework.gui.text.TextField;
import com.install4j.gui.views.editors.TextFieldCellEditor2;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTree;

public class TreeTextCellEditor extends TextFieldCellEditor2 {
    private BaseTreePanel owner;


    public TreeTextCellEditor(BaseTreePanel owner) {
        // Defaults: the button is shown and variables are not allowed.
        this(owner, true, false);
    }

    public TreeTextCellEditor(BaseTreePanel owner, boolean buttonVisible, boolean allowVariables) {
        super(createTextField(buttonVisible, allowVariables), owner, owner.getTree(), owner.getOwner());
        this.owner = owner;
    }

    public Component getTreeCellEditorComponent(JTree jTree, Object object, boolean selected, boolean expanded, boolean leaf, int row) {
        // Lets the panel adjust the field for this node before the component is returned; the base
        // configureEditor does nothing.
        owner.configureEditor(getTextField(), object);
        return super.getTreeCellEditorComponent(jTree, object, selected, expanded, leaf, row);
    }

    private static JTextField createTextField(boolean buttonVisible, boolean allowVariables) {
        JTextField textField = new TextField();
        // Width 100 and the height of a one-space JLabel, so the field matches the row height.
        textField.setPreferredSize(new Dimension(100, new JLabel(" ").getPreferredSize().height));
        // allowVariables is stored as showI18nVariables only when the button is visible; a hidden
        // button sets only buttonVisible to false.
        if (!buttonVisible) {
            textField.putClientProperty("buttonVisible", Boolean.FALSE);
        } else {
            textField.putClientProperty("showI18nVariables", allowVariables);
        }
        return textField;
    }
}
