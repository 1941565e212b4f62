/*
 * Builds the ActionRow tree for an application and answers id lookups and cycle checks on that
 * tree. The startup screen and its actions come first, then each screen or group with its nested
 * children. A link becomes a leaf row unless its target already lies in the subtree of the row it
 * would join, which keeps links from pointing back into their own branch. Lookups from a row
 * search from the parent of the first row on its RowPath, so they are not limited to the row's own
 * children.
 */
package com.install4j.gui.views.installer.application;

import com.welneria.framework.gui.tree.RowPath;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.MergedProjectLink;
import com.install4j.config.beans.ScreenItem;
import com.install4j.gui.views.installer.actions2.ActionRow;
import com.install4j.gui.views.installer.actions2.RowUtils;
import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.TreeTableModel;

import java.util.Iterator;
import java.util.List;

/**
 * Builds and searches the tree of {@link com.install4j.gui.views.installer.actions2.ActionRow} instances
 * for applications, screens and actions.
 */
public class ScreenTreeUtil {
    private ScreenTreeUtil() {
    }

    /**
     * Create a tree which represents the given {@link ApplicationConfig}
     */
    public static void addApplicationNodes(ActionRow appNode, ApplicationConfig application) {
        List screens = application.getScreens();
        // The startup screen is added before the loop, so it is always the first child of the
        // application row.
        addApplicationRoot(appNode, application);

        Iterator iterator = screens.iterator();
        while (iterator.hasNext()) {
            BeanConfig entity = (BeanConfig) iterator.next();
            addConfigNode(appNode, entity);
        }
    }

    /**
     * Used for an application's screen list: screens get their actions as children, and groups
     * recurse through this method for their members.
     */
    public static void addConfigNode(final ActionRow parentNode, BeanConfig bean) {
        // A link whose target is already in the parent's subtree is skipped, so no row is created
        // for it.
        if (isLinkToAncestor(bean, parentNode))
            return;
        ActionRow actionNode = new ActionRow(bean);
        parentNode.addChild(actionNode);
        if (bean instanceof ScreenItem) {
            ScreenItem screen = (ScreenItem) bean;
            addScreenActions(actionNode, screen);
        } else if (bean instanceof GroupConfig) {
            GroupConfig groupConfig = (GroupConfig) bean;
            for (Iterator it = groupConfig.getBeanConfigs().iterator(); it.hasNext(); ) {
                BeanConfig child = (BeanConfig) it.next();
                addConfigNode(actionNode, child);
            }
        }
    }

    /**
     * Same test as isLinkToAncestor, except that a link with no target counts as unresolved and
     * returns true; non-link beans return false.
     */
    public static boolean isLinkUnresolved(BeanConfig bean, final ActionRow parentNode) {
        if (bean instanceof MergedProjectLink) {
            MergedProjectLink projectLink = (MergedProjectLink) bean;
            BeanConfig target = projectLink.getTarget();
            if (target == null) {
                return true;
            } else {
                // node is null when the target id is not in the tree, and isRowInSubtree then
                // returns false.
                ActionRow node = findNodeFromParent(target.getId(), parentNode);
                boolean inSubtree = isRowInSubtree(node, parentNode);
                if (inSubtree) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param bean the link to be checked
     * @return true if the target of the link is anywhere in the ancestors subtree.
     */
    public static boolean isLinkToAncestor(BeanConfig bean, final ActionRow ancestor) {
        if (bean instanceof MergedProjectLink) {
            MergedProjectLink projectLink = (MergedProjectLink) bean;
            BeanConfig target = projectLink.getTarget();
            if (target == null)
                return false;

            ActionRow node = findNodeFromParent(target.getId(), ancestor);
            boolean inSubtree = isRowInSubtree(node, ancestor);
            if (inSubtree)
                return true;
        }
        return false;
    }

    /**
     * Used under screens: groups recurse through this method, so unlike addConfigNode, a
     * ScreenItem reached here gets no action children.
     */
    public static void addActionNode(ActionRow parentNode, BeanConfig action) {
        if (isLinkToAncestor(action, parentNode))
            return;
        ActionRow actionNode = new ActionRow(action);
        parentNode.addChild(actionNode);
        if (action instanceof GroupConfig) {
            GroupConfig groupConfig = (GroupConfig) action;
            for (Iterator it = groupConfig.getBeanConfigs().iterator(); it.hasNext(); ) {
                BeanConfig child = (BeanConfig) it.next();
                addActionNode(actionNode, child);
            }
        }
    }

    private static void addApplicationRoot(ActionRow appNode, ApplicationConfig application) {
        ScreenItem startup = application.getStartupScreen();
        ActionRow startupNode = new ActionRow(startup, true, true);
        appNode.addChild(startupNode);
        addScreenActions(startupNode, startup);
    }

    public static void addScreenActions(ActionRow screenNode, ScreenItem screen) {
        List actions = screen.getActions();
        for (Iterator it = actions.iterator(); it.hasNext(); ) {
            BeanConfig bean = (BeanConfig) it.next();
            addActionNode(screenNode, bean);
        }
    }

    public static int countScreens(ActionRow parentNode) {
        return RowUtils.countActions(parentNode, BeanType.SCREEN);
    }

    public static int countActions(ActionRow parentNode) {
        return RowUtils.countActions(parentNode, BeanType.ACTION);
    }

    public static ActionRow findNodeById(String id, TreeTableModel model) {
        return searchNodeById(id, model.getRoot());
    }

    public static ActionRow findNodeFromParent(String id, ExpandableRow node) {
        // A row with no parent returns null without searching.
        if (node.getParent() == null) {
            return null;
        }
        return searchNodeById(id, RowPath.create(node).getRows()[0].getParent());
    }

    /**
     * Depth-first search for the row whose bean has the given id.
     */
    private static ActionRow searchNodeById(String id, ExpandableRow parent) {
        // Rows that are not ActionRows, such as a model root, are never matched, but their
        // children are still searched.
        if (parent instanceof ActionRow) {
            ActionRow row = (ActionRow) parent;
            // Search is pre-order, so with duplicate ids the first row met, higher and earlier in
            // the tree, is returned.
            if (row.getAction().getId().equals(id))
                return row;
        }

        int childCount = parent.getChildrenCount();
        for (int i = 0; i < childCount; i++) {
            ExpandableRow child = (ExpandableRow) parent.getChildAt(i);
            ActionRow foundNode = searchNodeById(id, child);
            if (foundNode != null)
                return foundNode;
        }

        return null;
    }

    /**
     * Checks whether the given row is contained in the subtree described by the ancestor. The nodes of the subtree must be
     * actual descendants or referenced by a link.
     *
     * @param childRow      the row to be found
     * @param parentSubTree the root of the subtree
     * @return true if the row is contained in the subtree
     */
    public static boolean isRowInSubtree(ActionRow childRow, ExpandableRow parentSubTree) {
        // A missing row, for example from an id that was not found, counts as outside.
        if (childRow == null)
            return false;
        BeanConfig child = childRow.getAction();
        if (child instanceof MergedProjectLink) {
            // A link row counts if its target's row, followed recursively, lands in the subtree.
            // Example: link A targets link B, which targets screen S under parentSubTree, so A
            // leads to B, B leads to S, and the result is true.
            ActionRow linkedNode = findNodeFromParent(((MergedProjectLink) child).initializeBean(), parentSubTree);
            if (isRowInSubtree(linkedNode, parentSubTree))
                return true;
        } else {
            // A plain row counts when it is a descendant of parentSubTree, as
            // RowUtils.isAncestorOf decides, or when any child counts; a link nested under the row
            // that points back in also counts.
            if (RowUtils.isAncestorOf(parentSubTree, childRow))
                return true;
            List children = RowUtils.getChildrenOrEmpty(childRow);
            for (Iterator it = children.iterator(); it.hasNext(); ) {
                ActionRow child1 = (ActionRow) it.next();
                if (isRowInSubtree(child1, parentSubTree))
                    return true;
            }
        }
        return false;
    }
}
