/*
 * Edits the description text of the selected ComponentNode, plus two flags: whether the
 * description expands automatically and whether the help button is hidden. preInit creates the two
 * check boxes, buildUi adds them after the superclass content, postInit registers this panel as
 * their listener, and onActivate copies the node's flags into them. Toggling either box refreshes
 * the panel and then writes the text and both flags back to the node through saveSettings.
 */
package com.install4j.gui.views.component.options;

import com.welneria.framework.gui.TabbedPaneUtils;
import com.install4j.config.components.ComponentNode;
import com.install4j.gui.views.tree.AbstractTabPanel;
import com.install4j.gui.views.tree.AbstractTextPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class ComponentDescriptionPanel extends AbstractTextPanel implements ActionListener {
    private JCheckBox expandCheckBox;
    private JCheckBox hideHelpCheckBox;

    public ComponentDescriptionPanel(AbstractTabPanel panel) {
        super(panel);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object s = e.getSource();
        // Only the two check boxes are handled here; action events from any other source are
        // ignored.
        if (s == expandCheckBox || s == hideHelpCheckBox) {
            refresh();
            saveSettings();
        }
    }

    @Override
    protected String getDescription() {
        // The cast assumes the selected object is a ComponentNode; any other node type throws
        // ClassCastException.
        return ((ComponentNode) getSelectedObject()).getDescription(false);
    }

    @Override
    public void onActivate() {
        super.onActivate();

        ComponentNode selectedNode = (ComponentNode) getSelectedObject();
        expandCheckBox.setSelected(selectedNode.isDisplayDescription());
        hideHelpCheckBox.setSelected(selectedNode.isHideHelpButton());
    }

    /**
     * Writes the current text and both check box states to the selected node together, so the
     * typed description is also stored whenever either box is toggled.
     */
    public void saveSettings() {
        ComponentNode selectedNode = (ComponentNode) getSelectedObject();
        selectedNode.setDescription(getTextValue());
        selectedNode.setDisplayDescription(expandCheckBox.isSelected());
        selectedNode.setHideHelpButton(hideHelpCheckBox.isSelected());
    }

    @Override
    protected void preInit() {
        super.preInit();
        expandCheckBox = new JCheckBox("Expand description automatically");
        // The cast relies on labelFor returning the JCheckBox it was given for the hide-help box.
        hideHelpCheckBox = (JCheckBox) TabbedPaneUtils.labelFor(new JCheckBox("Hide help button"), expandCheckBox);
    }

    @Override
    protected void buildUi() {
        super.buildUi();
        // Each box gets the "newline" constraint string of the inherited layout, so it starts a
        // new row.
        add(expandCheckBox, "newline");
        add(hideHelpCheckBox, "newline");
    }

    @Override
    protected void postInit() {
        super.postInit();
        expandCheckBox.addActionListener(this);
        hideHelpCheckBox.addActionListener(this);
    }

    @Override
    protected String getHelpText() {
        return "You can optionally enter a description for this installation component that can be displayed " +
                "to the user in the installer.";
    }
}
