/*
 * Lets the user pick, in a check box tree, which other components the selected Component2 depends
 * on. On activation it builds one node per other component, checks those whose ids are already
 * dependencies, and disables any whose dependencies lead back to the selected component. A change
 * listener on the tree calls saveDependencies, which replaces the id list with the ids of the
 * checked nodes. dependencyNodes is shared by onActivate and saveDependencies, so saving uses the
 * nodes built at the last activation.
 */
package com.install4j.gui.views.component.options;

import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.tree.CheckBoxNode;
import com.welneria.framework.gui.tree.CheckBoxTree;
import com.install4j.config.components.Component2;
import com.install4j.gui.views.components.ComponentPanel;
import com.install4j.gui.views.components.ComponentTreeCellRenderer;
import com.install4j.gui.views.components.ComponentTreeView;
import com.install4j.gui.views.tree.AbstractViewPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.JScrollPane;

public class DependenciesPanel extends AbstractViewPanel {
    private CheckBoxTree dependencyTree;
    private JScrollPane scrollPane;
    private List dependencyNodes;

    public DependenciesPanel(ComponentPanel context) {
        super(context);
    }

    @Override
    public void onActivate() {
        List allComponents = getOtherComponents();
        // One component icon is repeated once per node; getCurrentDependencies supplies the
        // components that are already dependencies.
        dependencyNodes = CheckBoxNode.createNodes(allComponents, CheckBoxNode.repeatIcon(ComponentTreeCellRenderer.COMPONENT_ICON, allComponents.size()), getCurrentDependencies(), dependencyTree);
        for (Iterator it = dependencyNodes.iterator(); it.hasNext();) {
            CheckBoxNode node = (CheckBoxNode) it.next();
            // A node is disabled when checking it would close a cycle: if B already depends on the
            // selected A, A may not depend on B.
            node.setEnabled(!isCircularDependency((Component2)node.getUserObject()));
        }
        dependencyTree.setNodes(dependencyNodes);
    }

    // true if the component depends on the selected component, directly or through other components
    private boolean isCircularDependency(Component2 component) {
        // Walks the dependencies depth first by id. For each id in this component's list, the
        // matching component is looked up in the full list and checked in turn; ids with no
        // matching component are skipped.
        List deps = component.getDependencies();
        if (deps.contains(((Component2)getSelectedObject()).getId())) {
            return true;
        } else {
            // Trace: with A selected, C depending on B and B depending on A, checking C finds B in
            // the full list, and B's list contains A's id, so C is disabled.
            List components = getAllComponents();
            for (Iterator it = components.iterator(); it.hasNext();) {
                Component2 component2 = (Component2) it.next();
                for (Iterator it2 = deps.iterator(); it2.hasNext();) {
                    String depId = (String) it2.next();
                    if (component2.getId().equals(depId)) {
                        if (isCircularDependency(component2)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private List getOtherComponents() {
        List components = getAllComponents();
        // Removes the selected component from the full list, so it is not offered as its own
        // dependency.
        components.remove(getSelectedObject());
        return components;
    }

    private List getCurrentDependencies() {
        List deps = ((Component2)getSelectedObject()).getDependencies();
        List components = getAllComponents();
        // Keeps only the components whose id appears in the dependency list; an id with no
        // matching component produces no entry.
        for (Iterator it = components.iterator(); it.hasNext();) {
            Component2 component = (Component2) it.next();
            boolean componentFound = false;
            for (Iterator it2 = deps.iterator(); it2.hasNext();) {
                String depId = (String) it2.next();
                if (depId.equals(component.getId())) {
                    componentFound = true;
                    break;
                }
            }
            if (!componentFound) {
                it.remove();
            }
        }
        return components;
    }

    private List getAllComponents() {
        return ((ComponentTreeView)getContext().getController()).getAllComponents();
    }

    final void saveDependencies() {
        Component2 c = (Component2) getSelectedObject();
        List deps = c.getDependencies();
        // The existing list is cleared in place and refilled, so the stored ids follow the order
        // of the checked nodes.
        deps.clear();
        for (Iterator it = CheckBoxNode.getSelectedObjects(dependencyNodes).iterator(); it.hasNext();) {
            Component2 componentNode = (Component2) it.next();
            deps.add(componentNode.getId());
        }
        refresh();
    }

    @Override
    protected void preInit() {
        super.preInit();
        dependencyTree = new CheckBoxTree();
        scrollPane = new JScrollPane(dependencyTree);
    }

    @Override
    protected void buildUi() {
        super.buildUi();
        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridy = 0;
        gc.gridx = 0;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // The hint fills the width of its row; the scroll pane below it gets weighty 1 and fill
        // BOTH, so it takes all the extra height.
        add(new HintLabel("Dependencies will automatically be selected when this component is selected. " +
                "As long as this component remains selected, the dependencies are mandatory. " +
                "Components that would lead to circular dependencies are disabled.\n"), gc);
        gc.gridy ++;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        add(scrollPane, gc);
    }

    @Override
    protected void postInit() {
        super.postInit();
        dependencyTree.addChangeListener(new DependenciesChangeListener(this));
    }
}
