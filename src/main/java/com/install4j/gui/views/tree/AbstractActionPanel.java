/*
 * Base for view panels that lay their children out in one zero-inset MigLayout column, with empty
 * hooks for activation, action events and component layout that subclasses fill in.
 */
package com.install4j.gui.views.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.miginfocom.swing.MigLayout;

public abstract class AbstractActionPanel extends AbstractViewPanel implements ActionListener {

    public AbstractActionPanel(AbstractTabPanel parent) {
        super(parent);
    }

    @Override
    public void onActivate() {
    }

    protected void reload() {
        refresh();
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
    }

    protected void layoutComponents() {
    }

    @Override
    protected void buildUi() {
        super.buildUi();

        setLayout(new MigLayout("insets 0, wrap", "[]"));

        // This runs after the layout is installed, so components a subclass adds here wrap into
        // the single column.
        layoutComponents();
    }
}
