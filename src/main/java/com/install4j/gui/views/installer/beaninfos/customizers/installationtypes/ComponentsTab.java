/*
 * Edits the component selection of one installation type inside its dialog: three mutually
 * exclusive radio buttons choose all, default or specific components, a tree shows the project's
 * components and tracks which are selected, and a checkbox sets whether the user may change the
 * choice later. load() copies the dialog's current config into the widgets, and save() copies them
 * back and returns whether anything differed. The tree is enabled only while the "specific" radio
 * is chosen. updateTreeEnabled() keeps it in step after loading and after every radio click.
 */
package com.install4j.gui.views.installer.beaninfos.customizers.installationtypes;

import com.welneria.framework.util.Refreshable;
import com.welneria.framework.gui.tree.ComponentTree;
import com.install4j.gui.views.media.customize.ComponentTreeModel;
import com.install4j.runtime.beans.screens.installationtype.ComponentsSelectionType;
import com.install4j.runtime.beans.screens.installationtype.InstallationTypeConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class ComponentsTab extends ConfigTabPanel implements ActionListener, Refreshable {

    private JRadioButton allRadio;
    private JRadioButton defaultRadio;
    private JRadioButton specificRadio;
    private ButtonGroup radioGroup;
    private ComponentTreeModel componentModel;
    private ComponentTree componentTree;
    private JScrollPane treeScroll;
    private JCheckBox customizeCheckBox;

    public ComponentsTab(InstallationTypeDialog dialog) {
        super(dialog);
    }

    /*
     *  Event handlers
     */

    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        // Only the three radios are registered with this listener, and a click on any of them can
        // change which one is selected, so the tree's enabled state is recomputed.
        if (src == allRadio || src == defaultRadio || src == specificRadio) {
            updateTreeEnabled();
        }
    }

    /**
     * Refreshable requires this method, but it reloads nothing; the tree is refilled only by
     * load().
     */
    @Override
    public void refresh() {
    }

    /*
     *  Load and save
     */

    @Override
    public void load() {
        InstallationTypeConfig config = getConfig();
        List components = getProjectContext().getProjectConfig().getFileSection().getComponents();
        // Fills the tree with every component of the project's file section and marks those whose
        // IDs the config lists. This happens whatever the selection type, and save() writes the
        // list back whatever the type, so IDs chosen earlier are kept while another mode is
        // active.
        componentModel.setItems(components, getSelectedIds());

        // Any type other than ALL or DEFAULT, including null, selects the "specific" radio.
        ComponentsSelectionType type = config.getComponentsSelectionType();
        if (type == ComponentsSelectionType.ALL) {
            allRadio.setSelected(true);
        } else if (type == ComponentsSelectionType.DEFAULT) {
            defaultRadio.setSelected(true);
        } else {
            specificRadio.setSelected(true);
        }

        customizeCheckBox.setSelected(config.isUserCanCustomize());
        // Must run after a radio is set, because setSelected fires no action event and so never
        // reaches actionPerformed.
        updateTreeEnabled();
    }

    private List getSelectedIds() {
        InstallationTypeConfig config = getConfig();
        return config.getSelectedComponentIds();
    }

    @Override
    public boolean save() {
        InstallationTypeConfig config = getConfig();
        ComponentsSelectionType type;
        if (allRadio.isSelected()) {
            type = ComponentsSelectionType.ALL;
        } else if (defaultRadio.isSelected()) {
            type = ComponentsSelectionType.DEFAULT;
        } else {
            type = ComponentsSelectionType.SPECIFIC;
        }
        // changed is computed against the config's old values before the setters below overwrite
        // them; comparing afterwards would always give false. List.equals is order-sensitive, so
        // the same IDs in a different order count as a change.
        List selectedIds = componentModel.getSelectedItems();
        boolean changed = type != config.getComponentsSelectionType() ||
                !config.getSelectedComponentIds().equals(selectedIds) ||
                config.isUserCanCustomize() != customizeCheckBox.isSelected();
        config.setComponentsSelectionType(type);
        config.setSelectedComponentIds(selectedIds);
        config.setUserCanCustomize(customizeCheckBox.isSelected());
        return changed;
    }

    /*
     *  Layout
     */

    @Override
    protected void createComponents() {
        super.createComponents();
        allRadio = new JRadioButton("All installation components");
        defaultRadio = new JRadioButton("Default installation components");
        specificRadio = new JRadioButton("Specific installation components:");
        // The group allows at most one selected radio, and load() always selects exactly one.
        radioGroup = new ButtonGroup();
        radioGroup.add(allRadio);
        radioGroup.add(defaultRadio);
        radioGroup.add(specificRadio);
        // The model and tree point at each other: the tree is built from the model, then the model
        // is told its tree.
        componentModel = new ComponentTreeModel(this);
        componentTree = new ComponentTree(componentModel);
        componentModel.setTree(componentTree);
        componentTree.setRootVisible(false);
        componentTree.setShowsRootHandles(true);
        treeScroll = new JScrollPane(componentTree);
        customizeCheckBox = new JCheckBox("User can customize component selection in \"Installation Components\" screen");
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        // A single growing column; of the five rows only the fourth, which holds the tree, takes
        // extra height.
        setLayout(new MigLayout("wrap", "[grow]", "[][][][grow][]"));
        add(allRadio);
        add(defaultRadio);
        add(specificRadio);
        add(treeScroll, "grow");
        add(customizeCheckBox);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        allRadio.addActionListener(this);
        defaultRadio.addActionListener(this);
        specificRadio.addActionListener(this);
    }

    private void updateTreeEnabled() {
        componentTree.setEnabled(specificRadio.isSelected());
    }

}
