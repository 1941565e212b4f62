/*
 * Swing action shared by the panel's Go To button and its tree popup menu. It starts disabled, is
 * enabled by TreeSelectionUpdater, is disabled again by loadConfig, and delegates to
 * applySelection.
 */
package com.install4j.gui.views.bindings;

import com.welneria.framework.gui.BaseAction;
import com.install4j.LookAndFeelSetup;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class GoToSelectionAction extends BaseAction {

    public static final Icon ICON = LookAndFeelSetup.loadIcon("goto_16.png");
    private BindingSelectionPanel selectionPanel;

    public GoToSelectionAction(BindingSelectionPanel panel) {
        selectionPanel = panel;
        putValue(NAME, "Go To Selection");
        putValue(SHORT_DESCRIPTION, "Go to the selected element");
        putValue(SMALL_ICON, ICON);
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        selectionPanel.applySelection();
    }
}
