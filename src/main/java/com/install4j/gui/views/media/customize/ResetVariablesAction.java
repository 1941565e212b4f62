/*
 * Override table panel for a media file's compiler variables, backed by a VariableTableModel bound
 * to the wizard. It asks for a Yes/No confirmation before a reset of all overrides. resetVariables
 * only refreshes the model so it re-reads the wizard's current media file.
 */
package com.install4j.gui.views.media.customize;

import com.welneria.framework.gui.table.OverrideTableModel;
import com.welneria.framework.gui.table.OverrideTablePanel;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.media.MediaFileWizard;

import javax.swing.JOptionPane;

public class ResetVariablesAction extends OverrideTablePanel {

    private MediaFileWizard host;

    public ResetVariablesAction(MediaFileWizard host) {
        // host is assigned before initTable so that createModel, which builds the model from it,
        // never sees null.
        this.host = host;
        initTable();
    }

    @Override
    protected boolean confirmReset() {
        // Only the first option, "Yes" at index 0, confirms; any other result, including "No",
        // returns false.
        return LookAndFeelSetup.showOptions(host, "Really reset all overridden variables to their default values?", new String[]{"Yes", "No"}, JOptionPane.QUESTION_MESSAGE) == 0;
    }

    protected VariableTableModel createModel() {
        return new VariableTableModel(host);
    }

    public void resetVariables() {
        ((VariableTableModel)getTableModel()).refresh();
    }

    @Override
    protected OverrideTableModel createTableModel() {
        return createModel();
    }
}
