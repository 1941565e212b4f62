/*
 * Lets the user pick an installer variable for one application config of the project. A combo at
 * the top lists the installer section's applications, and its selected entry, returned by
 * getTreeModel, drives both tabs: "Predefined Variables", which is the base class's tree filled by
 * PredefinedVariablePanel, and "Bound Variables", a BindingSelectionPanel. Changing the combo
 * selection, or confirming the edit dialog, reruns configureTree; opening the bound tab reloads
 * that panel through TabChangeListener. The selection, the OK button state and the shown values
 * all depend on which tab is active. selectVariable refills the combo before the base class's
 * selection runs.
 */
package com.install4j.gui.views.variables.predefined;

import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.selection.SelectionTreeModel;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.variable.ClassTyped;
import com.install4j.config.variable.TypedVariable;
import com.install4j.config.variable.VariableDescriptor;
import com.install4j.config.variable.VariableKind;
import com.install4j.config.variable.VariableValueType;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.BooleanFlag;
import com.install4j.gui.views.variables.VariableSelectionDialog;
import com.install4j.gui.views.bindings.BindingDialogListener;
import com.install4j.gui.views.bindings.BindingSelectionPanel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.miginfocom.swing.MigLayout;

public class PredefinedVariableDialog extends VariableSelectionDialog implements BindingDialogListener {
    /**
     * Gray used for the value-class prefix in appendValue.
     */
    private static Color labelColor = new Color(90,90,90);

    /**
     * Package-visible so TabChangeListener can compare the active tab with boundPanel.
     */
    JTabbedPane tabbedPane;

    private JComboBox configComboBox;

    /**
     * The config to preselect the next time selectVariable fills the combo; refreshView clears it.
     */
    private ApplicationConfig initialValue;

    /**
     * Created on first edit and reused; refreshView clears its config but keeps the instance.
     */
    private PredefinedVariablesDialog editorDialog;
    BindingSelectionPanel boundPanel;

    public static PredefinedVariableDialog create(Window owner, MainFrame frame) {
        // Any owner that is not a BaseFrame is passed on as a BaseDialog.
        if (owner instanceof BaseFrame) return new PredefinedVariableDialog((BaseFrame)owner, frame);
        else return new PredefinedVariableDialog((BaseDialog)owner, frame);
    }

    private PredefinedVariableDialog(BaseFrame owner, MainFrame frame) {
        super(owner, frame);
    }

    private PredefinedVariableDialog(BaseDialog owner, MainFrame frame) {
        super(owner, frame);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == configComboBox) {
            // A null combo selection skips the tree rebuild.
            if (configComboBox.getSelectedItem() != null) configureTree();
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    protected void configureTree() {
        super.configureTree();
        // The bound panel is reloaded here only while its tab is showing; TabChangeListener loads
        // it when that tab is opened later.
        if (tabbedPane.getSelectedComponent() == boundPanel) {
            boundPanel.loadConfig(getTreeModel());
        }
    }

    @Override
    protected boolean showsEditButton() {
        return true;
    }

    @Override
    protected VariableKind getVariableType() {
        return VariableKind.INSTALLER_RUNTIME;
    }

    @Override
    protected String formatValue(String variableName) {
        // Unknown variables and variables of type UNDEFINED both show as an empty string, and so
        // does every variable while no config is selected.
        if (getTreeModel() == null) return "";
        TypedVariable var = (TypedVariable) getTreeModel().initializeBean().findVariable(variableName);
        return var != null && var.getValueType() != VariableValueType.UNDEFINED ? var.getValue() : "";
    }

    @Override
    protected void appendValue(StyledLabelBuilder labelBuilder, VariableDescriptor variable) {
        // Each descriptor shown here must be ClassTyped; for example, a value class of
        // java.lang.String puts "java.lang.String: " in gray before the value, and a null class
        // adds no prefix.
        Class valueClass = ((ClassTyped) variable).getValueClass();
        if (valueClass != null) {
            labelBuilder.add(valueClass.getCanonicalName() + ": ", labelColor);
        }
        super.appendValue(labelBuilder, variable);
    }

    /**
     * Returns the combo's selected config, or null when nothing is selected.
     */
    public ApplicationConfig getTreeModel() {
        return (ApplicationConfig) configComboBox.getSelectedItem();
    }

    @Override
    protected SelectionTreeModel createTreeModel() {
        // Tree content comes from PredefinedVariablePanel, which reads the config back through
        // getTreeModel.
        return new PredefinedVariablePanel(this);
    }

    @Override
    protected boolean isExpandedByDefault() {
        return true;
    }

    @Override
    protected boolean showsDefaultValue() {
        return true;
    }

    @Override
    public void updateState() {
        // Only the OK button is updated, and updateOkButton checks which tab is active.
        updateOkButton();
    }

    @Override
    public void onItemActivated() {
        // Activating an item accepts the current selection directly.
        acceptSelection();
    }

    @Override
    protected void setupComponents() {
        super.setupComponents();
        configComboBox = new JComboBox();
        configComboBox.setRenderer(new ConfigCellRenderer(this));
        // createContent, refreshView and the tab checks use this panel without null checks, so it
        // is built here.
        boundPanel = new BindingSelectionPanel(new BooleanFlag(false), null, this);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // The dialog is its own listener, and actionPerformed tells combo events apart from others
        // by their source.
        configComboBox.addActionListener(this);
    }

    @Override
    protected JPanel createBottomPanel() {
        // No bottom panel is shown.
        return null;
    }

    @Override
    protected void onEdit() {
        // Without a selected config there is nothing to edit.
        if (getTreeModel() == null) return;
        if (editorDialog == null) {
            editorDialog = new PredefinedVariablesDialog(getMainFrame(), this);
        }
        // The edit dialog works on the same config, so confirmed changes appear after the tree
        // rebuild below.
        editorDialog.setConfig(getTreeModel());
        editorDialog.setVisible(true);
        // Only a confirmed edit rebuilds the tree.
        if (!editorDialog.isCanceled()) configureTree();
    }

    @Override
    public VariableDescriptor selectVariable(boolean mayBeEmpty) {
        DefaultComboBoxModel configModel = new DefaultComboBoxModel();
        // The model is rebuilt on every call, so the combo follows the project's current
        // applications.
        for (ApplicationConfig applicationConfig : (List<ApplicationConfig>) getMainFrame().getProjectConfig().getInstallerSection().getApplications()) {
            configModel.addElement(applicationConfig);
        }
        configComboBox.setModel(configModel);
        // initialValue takes precedence; otherwise the first application is chosen, and a project
        // with no applications leaves nothing selected.
        if (initialValue != null) {
            configComboBox.setSelectedItem(initialValue);
        } else if (configModel.getSize() > 0) {
            configComboBox.setSelectedIndex(0);
        }
        return super.selectVariable(mayBeEmpty);
    }

    @Override
    protected String getEmptyText() {
        // Text, style and color the base class uses for empty values: "undefined " in italic, with
        // a null color.
        return "undefined ";
    }

    @Override
    protected int getEmptyStyle() {
        return Font.ITALIC;
    }

    @Override
    protected Color getEmptyColor() {
        return null;
    }

    @Override
    protected String getDefaultValueTitle() {
        return "Initial Value";
    }

    /**
     * On the bound tab the selected binding is returned, otherwise the base tree's selection cast
     * to a descriptor.
     */
    protected VariableDescriptor getSelectedValue() {
        if (tabbedPane.getSelectedComponent() == boundPanel) {
            return boundPanel.getSelectedBinding();
        }
        return (VariableDescriptor) super.getSelection();
    }

    @Override
    protected void updateOkButton() {
        if (tabbedPane.getSelectedComponent() == boundPanel) {
            // On the bound tab, OK depends only on whether a binding is chosen.
            getOkButton().setEnabled(boundPanel.hasSelection());
        } else {
            super.updateOkButton();
        }
    }

    public void setInitialValue(ApplicationConfig initialValueConfig) {
        this.initialValue = initialValueConfig;
    }

    @Override
    protected JComponent createContent() {
        // The base content becomes the first tab; the label, the edit button and the combo sit
        // above the tabs.
        final JComponent c = super.createContent();
        c.setBorder(BorderFactory.createEmptyBorder(4, 5, 5, 5));
        boundPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        TabbedPaneUtils.prepareTabComponent(c);
        TabbedPaneUtils.prepareTabComponent(boundPanel);
        tabbedPane = new JTabbedPane();
        tabbedPane.add("Predefined Variables", c);
        tabbedPane.add("Bound Variables", boundPanel);
        tabbedPane.addChangeListener(new TabChangeListener(this));
        // MigLayout rows: the first, nogrid, holds the label and the edit button pushed right, the
        // second holds the combo, and the third is the growing tabs row.
        JPanel outerPanel = new JPanel(new MigLayout("insets 0, fillx", " []", "[nogrid][][grow]"));
        // For example, with VariableKind.INSTALLER_RUNTIME the label reads that kind's toString
        // followed by " for:".
        outerPanel.add(new JLabel(getVariableType().toString() + " for:"));
        outerPanel.add(getEditButton(), "gapleft rel:push");
        outerPanel.add(configComboBox, "newline, growx");
        outerPanel.add(tabbedPane, "newline, grow");
        return outerPanel;
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // Clears per-project state: the preselected config, the edit dialog's config, the combo
        // items and the binding panel.
        this.initialValue = null;
        if (editorDialog != null) {
            editorDialog.clear();
        }
        configComboBox.removeAllItems();
        boundPanel.reset();
    }

    @Override
    protected Object getSelection() {
        // Routes the base class's selection through the active tab.
        return getSelectedValue();
    }
}
