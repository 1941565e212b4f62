/*
 * Shows a dialog for editing key/value attributes in an AttributeTable2 built around the supplied
 * FieldDecorator. Callers load entries with setAttributes, show the dialog, then check
 * isCanceled() and isConfirmed() before reading getAttributes(). The confirmed flag is cleared
 * each time the dialog is shown. It is set by refresh(), which the table can call because the
 * dialog is passed to it as its Refreshable.
 */
package com.install4j.gui.views.installer.updates;

import com.app.gui.fields.FieldDecorator;
import com.welneria.framework.util.Refreshable;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseDialog;

import java.awt.Window;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class AdditionalAttributesDialog extends BaseDialog implements Refreshable {

    private FieldDecorator attributeModel;
    private AttributeTable2 table;
    private boolean confirmed;

    /**
     * Picks the parent from the nearest Window ancestor of c. A BaseFrame goes to the frame
     * constructor; anything else is cast to BaseDialog, so a Window of any other type fails with
     * ClassCastException.
     */
    public static AdditionalAttributesDialog create(JComponent c, FieldDecorator attributeModel) {
        Window w = (Window) SwingUtilities.getAncestorOfClass(Window.class, c);
        if (w instanceof BaseFrame)
            return new AdditionalAttributesDialog((BaseFrame) w, attributeModel);

        return new AdditionalAttributesDialog((BaseDialog) w, attributeModel);
    }

    private AdditionalAttributesDialog(BaseFrame parent, FieldDecorator attributeModel) {
        super(parent);
        setAttributeModel(attributeModel);
    }

    private AdditionalAttributesDialog(BaseDialog parent, FieldDecorator attributeModel) {
        super(parent);
        setAttributeModel(attributeModel);
    }

    private void setAttributeModel(FieldDecorator attributeModel) {
        this.attributeModel = attributeModel;
        initDialog();
    }

    @Override
    protected String getHelpId() {
        return null;
    }

    @Override
    protected String getDialogTitle() {
        return "Edit Additional Attributes";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // Reads attributeModel, so the model must already be set when this runs; setAttributeModel
        // stores it ahead of initDialog().
        table = new AttributeTable2(this, attributeModel);
    }

    @Override
    protected JComponent createContent() {
        JPanel panel = new JPanel(new MigLayout("insets 0", "[grow]", "[][grow]"));
        panel.add(new JLabel("Additional attributes:"));
        panel.add(table, "newline, grow");
        return panel;
    }

    @Override
    protected int getPreferredWidth() {
        return 400;
    }

    @Override
    protected int getPreferredHeight() {
        return 400;
    }

    @Override
    protected void okPressed() {
        // Edits still pending in a cell and the rows are committed to the attribute list before the
        // dialog's own commit runs.
        table.collectEntries();
        super.okPressed();
    }

    @Override
    public void refresh() {
        confirmed = true;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    @Override
    public void setVisible(boolean b) {
        // Clearing the flag on each show keeps a confirmation from an earlier showing from
        // counting for the next one.
        if (b) confirmed = false;
        super.setVisible(b);
    }

    public void setAttributes(List attributes) {
        table.setEntries(attributes);
    }

    public List getAttributes() {
        return table.getEntries();
    }
}
