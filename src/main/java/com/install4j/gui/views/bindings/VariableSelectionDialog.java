/*
 * Dialog for picking a variable name that the configuration binds but the variable list does not
 * predefine. load only stores the config and configuration and raises the initialized flag.
 * DialogActivationListener starts the collection when the window is activated. OK is enabled only
 * while a name is selected, and a double-click on a name acts as OK.
 */
package com.install4j.gui.views.bindings;

import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.variable.TypedVariableList;
import com.install4j.gui.views.editors.BooleanFlag;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class VariableSelectionDialog extends BaseDialog implements BindingDialogListener {

    BindingSelectionPanel selectionPanel;

    ApplicationConfig config;

    TypedVariableList configuration;

    /**
     * True between load and the next activation; it tells DialogActivationListener that a load is
     * pending.
     */
    boolean initialized;

    public VariableSelectionDialog(BaseDialog owner) {
        super(owner);
        initDialog();
    }

    /**
     * Requires a selection: getSelectedBinding returns null otherwise, so this throws a
     * NullPointerException.
     */
    public String getSelectedVariableName() {
        return selectionPanel.getSelectedBinding().getLabel();
    }

    @Override
    protected String getHelpId() {
        return "install4j.steps.general.dialogs.variableSelection";
    }

    @Override
    protected String getDialogTitle() {
        return "Select a Bound Variable";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // A null selection handler leaves out the Go To button and the tree popup; passing this
        // wires list double-click and selection refresh.
        selectionPanel = new BindingSelectionPanel(new BooleanFlag(false), null, this);
        selectionPanel.setSkipPredefined(true);
    }

    @Override
    public void onItemActivated() {
        okPressed();
    }

    @Override
    public void updateState() {
        getOkButton().setEnabled(selectionPanel.hasSelection());
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        addWindowListener(new DialogActivationListener(this));
    }

    @Override
    protected JComponent createContent() {
        JPanel panel = new JPanel(new MigLayout("insets 0", "[grow]", "[][grow]"));
        StyledLabel label = new StyledLabel();
        StyledLabelBuilder.setStyledText(label, "Bound variables that have {not:b} been predefined:");
        panel.add(label);
        panel.add(selectionPanel, "newline, grow");
        return panel;
    }

    @Override
    protected int getPreferredWidth() {
        return 500;
    }

    @Override
    protected int getPreferredHeight() {
        return 550;
    }

    public void load(ApplicationConfig config, TypedVariableList configuration) {
        this.config = config;
        this.configuration = configuration;
        initialized = true;
    }

    /**
     * Clears the stored state and the panel, but leaves the initialized flag as it is.
     */
    public void reset() {
        config = null;
        configuration = null;
        selectionPanel.reset();
    }
}
