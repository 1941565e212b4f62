/*
 * Wraps an InstallerVariablesPage in an edit dialog for one application config. setConfig hands
 * the config to the page's InstallerVariablesPanel and puts the config's name in the title, and
 * clear removes the config again.
 */
package com.install4j.gui.views.variables.predefined;

import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.variables2.VariableEditDialog;
import com.install4j.gui.views.variables2.VariableSelectionPage;

public class PredefinedVariablesDialog extends VariableEditDialog {

    public PredefinedVariablesDialog(MainFrame frame, BaseFrame owner) {
        super(frame, owner);
    }
    
    public PredefinedVariablesDialog(MainFrame frame, BaseDialog owner) {
        super(frame, owner);
    }

    /**
     * config must not be null, since its toString goes into the title; for example, a config shown
     * as Main gives the dialog title followed by For "Main".
     */
    public void setConfig(ApplicationConfig config) {
        ((InstallerVariablesPanel) getPage().createSelectionPane()).setSelectedConfig(config);
        setTitle(getDialogTitle() + " For \"" + config.toString() + "\"");
    }

    /**
     * Drops the config of the previous project; setConfig sets the next one before showing.
     */
    public void clear() {
        ((InstallerVariablesPanel) getPage().createSelectionPane()).setSelectedConfig(null);
    }

    @Override
    protected VariableSelectionPage createPage() {
        // This dialog is passed as the page's Refreshable.
        return new InstallerVariablesPage(getOwnerFrame(), this);
    }
}
