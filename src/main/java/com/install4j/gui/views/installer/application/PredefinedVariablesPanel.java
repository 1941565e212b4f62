/*
 * Shows the installer variables that are bound in the element tree in a BindingSelectionPanel, and
 * opens a PredefinedVariablesDialog from its button to edit the predefined ones. setVariables must
 * supply the ApplicationConfig before the button or loadVariables is used, because both the dialog
 * and the table read that field. The dialog is built on first use, reused on later clicks, and
 * disposed by release. After a dialog that was not cancelled, the table is reloaded from the same
 * config.
 */
package com.install4j.gui.views.installer.application;

import com.welneria.framework.gui.IconUtils;
import com.welneria.framework.gui.HintLabel;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.variables.predefined.PredefinedVariablesDialog;
import com.install4j.gui.views.bindings.BindingSelectionPanel;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class PredefinedVariablesPanel extends JPanel implements ActionListener
{
    private ElementConfigPanel installerContext;
    private ApplicationConfig variables;
    private JButton configureButton;
    private BindingSelectionPanel variablesTable;
    /**
     * Stays null until the first button click. It then holds one dialog that is reused until
     * release disposes it and clears the field.
     */
    private PredefinedVariablesDialog variablesDialog;

    public PredefinedVariablesPanel(ElementConfigPanel installerContext)
    {
        this.installerContext = installerContext;
        // installerContext is assigned first because createComponents builds the table from its
        // element tree.
        createComponents();
        layoutComponents();
        registerListeners();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == configureButton)
            showVariablesDialog();
    }

    public void setVariables(ApplicationConfig variables)
    {
        this.variables = variables;
    }

    private void createComponents()
    {
        configureButton = new JButton("Configure Predefined Installer Variables", IconUtils.CONFIGURE_ICON);
        AbstractActionTreeView treeView = installerContext.getElementTree();
        // The element tree of the installer context supplies the bindings that the table lists.
        variablesTable = new BindingSelectionPanel(treeView, treeView, null);
    }

    private void layoutComponents()
    {
        setLayout(new MigLayout("", "[grow]", "[]para[]para[][grow]"));
        add(new HintLabel("You can pre-define installer variables in order to document and categorize them or to assign initial values."), "growx");
        add(configureButton, "newline");
        add(new JLabel("The following bound installer variables have been detected:"), "newline, growx");
        add(variablesTable, "newline, grow");

    }

    private void registerListeners()
    {
        configureButton.addActionListener(this);
    }

    private void showVariablesDialog()
    {
        // The dialog is built lazily, with the main frame as its owner, because the context can
        // supply the owner only once it is available.
        if (variablesDialog == null)
        {
            MainFrame mainFrame = installerContext.getOwner();
            variablesDialog = new PredefinedVariablesDialog(mainFrame, mainFrame);
        }
        // The config is passed in again on each open, so a reused dialog picks up any object set
        // by setVariables since the dialog was built.
        variablesDialog.setConfig(variables);
        variablesDialog.setVisible(true);
        // isConfirmed is read only after setVisible returns. The table is reloaded from the config
        // only when the dialog was confirmed.
        if (!variablesDialog.isCanceled())
            loadVariables();
    }

    /**
     * Hands the current config to the table, so the set of variables it lists is rebuilt;
     * reloadVariables only refreshes the existing nodes.
     */
    public void loadVariables()
    {
        variablesTable.loadConfig(variables);
    }

    public void reloadVariables()
    {
        variablesTable.refreshNodes();
    }

    /**
     * Disposes the cached dialog and resets the table; the next button click builds a fresh
     * dialog.
     */
    public void release()
    {
        if (variablesDialog != null)
        {
            variablesDialog.refresh();
            variablesDialog.dispose();
            variablesDialog = null;
        }
        variablesTable.reset();
    }
}
