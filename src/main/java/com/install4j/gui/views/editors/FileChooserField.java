/*
 * Table cell editor for a text value that adds a browse button beside the field, using a
 * FileChooserFactory and a FileSelector.
 */
package com.install4j.gui.views.editors;

import com.app.gui.fields.FieldDecorator;
import com.welneria.framework.gui.EditValidator;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;

public class FileChooserField extends TextFieldCellEditor2 {
    private FileChooserFactory chooser;

    public FileChooserField(JTextField field, EditValidator initializer, JTable table, FieldDecorator decorator, FileSelector callback) {
        this(field, initializer, table, decorator, callback, true);
    }

    protected FileChooserField(JTextField field, EditValidator initializer, JTable table, FieldDecorator decorator, FileSelector callback, boolean initialize) {
        // The superclass gets false and does not set up the field itself. chooser is assigned
        // before setupTextField is called, and createComponent reads it. Subclasses passing
        // initialize=false must call setupTextField themselves.
        super(field, initializer, table, decorator, false);

        chooser = new FileChooserFactory(field, callback, true);
        if (initialize) {
            setupTextField(field, initializer);
        }
    }

    @Override
    protected JComponent createComponent(JTextField field) {
        JComponent decorator = super.createComponent(field);
        // Wraps the decorated field with the browse button. Focus stays on the field, and the
        // button follows the field's enabled state.
        return chooser.createPanelForField(decorator, false, true);
    }
}
