/*
 * Message table panel with a reset confirmation: the constructor stores the owner window and the
 * wizard config, then calls initTable, and createModel hands the framework a new MessageTableModel
 * built from those two fields on each call.
 */
package com.melmedor.wizard.dialogs.messages;

import com.melmedor.wizard.ConfigWizard;
import com.welneria.framework.gui.table.OverrideTablePanel;
import com.welneria.framework.gui.table.OverrideTableModel;
import com.melmedor.MelmedorResources;

import java.awt.Window;

import javax.swing.JOptionPane;

public class ResetMessagesDialog extends OverrideTablePanel {

    private Window owner;
    private ConfigWizard config;

    /**
     * Creates a new ResetMessagesDialog object.
     *
     * @param owner the owner of the dialog.
     * @param config the configuration.
     */
    public ResetMessagesDialog(Window owner, ConfigWizard config) {
        this.owner = owner;
        this.config = config;
        initTable();
    }

    @Override
    protected boolean confirmReset() {
        int answer = MelmedorResources.showOptions(owner, "Really reset all messages to default?", new String[]{
                "Yes", "No"
        }, JOptionPane.QUESTION_MESSAGE);
        // Only index 0, the first option "Yes", confirms the reset; any other returned index
        // declines it.
        return answer==0;
    }

    protected MessageTableModel createTableModel() {
        return new MessageTableModel(owner, config);
    }

    @Override
    protected OverrideTableModel createModel() {
        return createTableModel();
    }
}
