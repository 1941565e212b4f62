/*
 * Edits one typed installer variable through a value-type combo above a card panel that holds a
 * value editor built for the variable's current type. onActivate first syncs the combo to the
 * selected variable, then rebuilds the editor. A ValueTypeListener on the combo, attached in
 * postInit, handles user type changes and calls back into refreshValueEditor and
 * updateValueTypeCombo. The updating flag, shared with that listener, marks combo changes made in
 * code. loadValue copies the editor's text back into the variable.
 */
package com.install4j.gui.views.variables.predefined;

import com.welneria.framework.gui.EnumChooser;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.install4j.config.variable.TypedVariable;
import com.install4j.config.variable.VariableValueType;
import com.install4j.gui.views.variables2.ValueEditorBase;
import com.install4j.gui.views.variableeditors.VariableValueEditor;

import java.awt.CardLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class InstallerVariableEditor extends ValueEditorBase {
    /**
     * Single card key: the card panel only ever holds one editor, which is replaced on each
     * refresh.
     */
    static private final String CARD = "card";

    EnumChooser valueTypeCombo;

    private JPanel cardPanel;
    private CardLayout cardLayout;
    private VariableValueEditor valueEditor;

    // Set while the combo is updated programmatically so the listener ignores the change
    boolean updating;

    public InstallerVariableEditor(PredefinedVariableEditorFactory factory) {
        super(factory);
    }

    @Override
    protected String getDescriptionText() {
        return "Installer variables are replaced at run-time.";
    }

    @Override
    protected String getExtraHelp() {
        return "Installer variables do not have to be pre-defined, but come into existence whenever an installer variable is assigned at runtime.";
    }

    @Override
    protected String getLayoutRows() {
        return "[][grow, align base]";
    }

    @Override
    protected void preInit() {
        super.preInit();
        // addExtraContent adds these components, so they must exist before it runs.
        valueTypeCombo = new EnumChooser(VariableValueType.values());
        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
    }

    @Override
    protected void postInit() {
        super.postInit();
        // The listener reaches the combo, the updating flag and the refresh methods through this
        // editor.
        valueTypeCombo.getComboBox().addActionListener(new ValueTypeListener(this));
    }

    @Override
    protected void addExtraContent() {
        JLabel valueTypeLabel = new JLabel("Value type:");
        add(valueTypeLabel);
        // Gives this label the width a "Variable value:" label would have, so the label columns
        // line up.
        valueTypeLabel.setPreferredSize(new JLabel("Variable value:").getPreferredSize());
        TabbedPaneUtils.styleLabel(valueTypeLabel);
        add(valueTypeCombo, "growx");

        // The value editor gets its own row across all columns, which is the growing row declared
        // in getLayoutRows.
        add(cardPanel, "newline, spanx, grow");
    }

    @Override
    public void loadValue() {
        // A null value from the editor leaves the variable's stored value unchanged.
        String textValue = valueEditor.getValue();
        if (textValue != null) {
            ((TypedVariable) getSelectedObject()).setValue(textValue);
        }
    }

    @Override
    public void onActivate() {
        updateValueTypeCombo();
        refreshValueEditor();
    }

    final void refreshValueEditor() {
        TypedVariable variable = (TypedVariable) getSelectedObject();
        // Drops the previous editor so that only the new one sits under CARD.
        cardPanel.removeAll();
        valueEditor = VariableValueEditor.create(variable.getValueType(), getRootNode(), this);
        cardPanel.add(valueEditor, CARD);
        cardLayout.show(cardPanel, CARD);
        // The new editor is built for the variable's current type and then filled with its stored
        // value.
        valueEditor.updateValue(variable.getValue());
        cardPanel.revalidate();
    }

    /**
     * Called from onActivate, and by ValueTypeListener when a type change is cancelled, to put the
     * combo back to the variable's stored type.
     */
    final void updateValueTypeCombo() {
        updating = true;
        VariableValueType valueType = ((TypedVariable) getSelectedObject()).getValueType();
        valueTypeCombo.setSelectedValue(valueType);
        updating = false;
    }
}
