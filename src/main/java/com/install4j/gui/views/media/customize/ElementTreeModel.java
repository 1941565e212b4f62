/*
 * Builds a checkbox tree of installer applications with their startup screen, screens, groups,
 * actions and merged project links, and reads back the IDs of checked elements. setItems clears
 * the list of nodes to expand, rebuilds all nodes under a hidden root with check states taken from
 * the given IDs, and then expands only the parents recorded by markExpanded. The showAll flag
 * decides whether all applications appear or only custom ones. getSelectedItems walks every node
 * depth-first. The tree must be set before setItems, since expansion uses it.
 */
package com.install4j.gui.views.media.customize;

import com.welneria.framework.gui.checkbox.CheckBoxTreeModel;
import com.welneria.framework.util.Refreshable;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.MergedProjectLink;
import com.install4j.config.beans.ScreenItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ElementTreeModel extends CheckBoxTreeModel {
    /**
     * Unchecked parents that hold a checked child, gathered during a rebuild; the same parent can
     * be added more than once.
     */
    private List expandedNodes;
    private boolean showAll;

    public ElementTreeModel(Refreshable refreshable, boolean showAll) {
        super(new DefaultMutableTreeNode(), refreshable);
        this.showAll = showAll;
        expandedNodes = new ArrayList();
    }

    public void setItems(List installerApplications, List selectedNodes) {
        // Cleared first, so expansion reflects only the nodes built by this call.
        expandedNodes.clear();
        final DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) root;
        rootNode.removeAllChildren();
        addApplications(rootNode, installerApplications, selectedNodes);
        nodeStructureChanged(rootNode);
        expandAll();
    }

    private void expandAll() {
        for (Iterator iterator = expandedNodes.iterator(); iterator.hasNext();) {
            ElementNode elementNode = (ElementNode) iterator.next();
            getTree().expandPath(new TreePath(elementNode.getPath()));
        }
    }

    private void addApplications(DefaultMutableTreeNode rootNode, List installerApplications, List selectedNodes) {
        for (Iterator iterator = installerApplications.iterator(); iterator.hasNext();) {
            ApplicationConfig applicationConfig = (ApplicationConfig) iterator.next();
            // When showAll is false, only applications whose ID maps to the CUSTOM type are added;
            // the others and their screens are left out entirely.
            if (showAll || ApplicationType.fromLookupKey(applicationConfig.getId()) == ApplicationType.CUSTOM) {
                ElementNode applicationNode = new ElementNode(this, applicationConfig, selectedNodes.contains(applicationConfig.getId()));
                rootNode.add(applicationNode);
                ScreenItem startupScreen = applicationConfig.getStartupScreen();
                // The startup screen appears only when it has at least one action; an empty
                // startup screen adds no node.
                if (startupScreen.getActions().size() > 0) {
                    addScreen(startupScreen, applicationNode, selectedNodes);
                }
                addScreens(applicationNode, selectedNodes, applicationConfig.getScreens());
            }
        }
    }

    private void addScreens(ElementNode parent, List selectedNodes, List children) {
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            BeanConfig beanConfig = (BeanConfig) iterator.next();
            if (beanConfig instanceof ScreenItem) {
                addScreen((ScreenItem) beanConfig, parent, selectedNodes);
            } else if (beanConfig instanceof GroupConfig) {
                GroupConfig groupConfig = (GroupConfig) beanConfig;
                ElementNode groupNode = addGroup(groupConfig, parent, selectedNodes);
                addScreens(groupNode, selectedNodes, groupConfig.getBeanConfigs());
            } else if (beanConfig instanceof MergedProjectLink) {
                addMergedProjectLink((MergedProjectLink) beanConfig, parent, selectedNodes);
            } else {
                // Any screen-list entry that is not a screen, group or merged project link stops
                // the rebuild, with its string form as the message.
                throw new IllegalStateException(beanConfig.toString());
            }
        }
    }

    private ElementNode addGroup(GroupConfig beanConfig, ElementNode parent, List selectedNodes) {
        // The group node is attached to its parent before markExpanded, because that method reads
        // the node's parent.
        ElementNode groupNode = new ElementNode(this, beanConfig, selectedNodes.contains(beanConfig.getId()));
        parent.add(groupNode);
        markExpanded(groupNode);
        return groupNode;
    }

    private void addScreen(ScreenItem screenItem, ElementNode parent, List selectedNodes) {
        ElementNode screenNode = new ElementNode(this, screenItem, selectedNodes.contains(screenItem.getId()));
        parent.add(screenNode);
        // Actions, including nested action groups, become children of the screen node.
        addActions(screenNode, selectedNodes, screenItem.getActions());
        markExpanded(screenNode);
    }

    private void addMergedProjectLink(MergedProjectLink mergedProjectLink, ElementNode parent, List selectedNodes) {
        ElementNode projectNode = new ElementNode(this, mergedProjectLink, selectedNodes.contains(mergedProjectLink.getId()));
        parent.add(projectNode);
        markExpanded(projectNode);
    }

    private void addActions(ElementNode parent, List selectedNodes, List children) {
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            BeanConfig beanConfig = (BeanConfig) iterator.next();
            if (beanConfig instanceof GroupConfig) {
                GroupConfig groupConfig = (GroupConfig) beanConfig;
                ElementNode groupNode = addGroup(groupConfig, parent, selectedNodes);
                addActions(groupNode, selectedNodes, groupConfig.getBeanConfigs());
            } else {
                ElementNode actionNode = new ElementNode(this, beanConfig, selectedNodes.contains(beanConfig.getId()));
                parent.add(actionNode);
                markExpanded(actionNode);
            }
        }
    }

    // a selected node below an unselected parent makes the parent expanded
    private void markExpanded(ElementNode node) {
        // The cast needs every node passed here to sit under an ElementNode; application nodes
        // never come here, since their parent is the plain root. For example, a checked action
        // under an unchecked screen adds the screen, so the screen opens to show it, while a
        // checked action under a checked screen adds nothing.
        ElementNode parent = (ElementNode) node.getParent();
        if (node.isSelected() && !parent.isSelected()) {
            expandedNodes.add(parent);
        }
    }

    public List getSelectedItems() {
        ArrayList result = new ArrayList();
        collectSelectedIds(result);
        return result;
    }

    private void collectSelectedIds(ArrayList selectedItems) {
        // Depth-first order lists children before their parents, so a checked screen's ID follows
        // those of its checked actions; the plain root is skipped by the instanceof test.
        for (Enumeration enumeration = ((DefaultMutableTreeNode) root).depthFirstEnumeration(); enumeration.hasMoreElements();) {
            Object o = enumeration.nextElement();
            if (o instanceof ElementNode) {
                ElementNode elementNode = (ElementNode) o;
                BeanConfig beanConfig = elementNode.getElement();
                if (elementNode.isSelected()) {
                    selectedItems.add(beanConfig.getId());
                }
            }
        }
    }

    public void clearItems() {
        // With empty lists, only the hidden root remains and the expansion list is empty.
        setItems(Collections.emptyList(), Collections.emptyList());
    }
}
