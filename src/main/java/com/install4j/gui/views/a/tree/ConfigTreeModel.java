/*
 * Abstract tree model whose hidden root LabelNode is rebuilt by reload from a configuration object
 * through the subclass's populateChildren. The protected helpers build the nested structure. Each
 * application becomes an ObjectNode with its startup screen and screens beneath it, and screens
 * hold their actions, optionally split into form components and actions. Groups recurse into their
 * members. Nodes are appended in list order, and listeners hear of the change only once, after the
 * whole rebuild.
 */
package com.install4j.gui.views.a.tree;

import com.app.splash.ConfigBase;
import com.install4j.api.screens.FormPanelContainer;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.MergedProjectLink;
import com.install4j.config.beans.ScreenItem;

import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public abstract class ConfigTreeModel extends DefaultTreeModel {

    public ConfigTreeModel() {
        super(new LabelNode(""));
    }

    /**
     * reload calls this only with a non-null config, and implementations add their children under
     * getRootNode.
     */
    abstract protected void populateChildren(Object config);

    /**
     * All children are removed first, so each call rebuilds from scratch, and passing null leaves
     * an empty tree.
     */
    public void reload(Object config) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) super.root;
        root.removeAllChildren();
        if (config != null)
            populateChildren(config);
        nodeStructureChanged(root);
    }

    public DefaultMutableTreeNode getRootNode() {
        return (DefaultMutableTreeNode) super.root;
    }

    protected ObjectNode addObjectNode(ConfigBase objectConfig, DefaultMutableTreeNode parentNode) {
        ObjectNode childNode = new ObjectNode(objectConfig);
        parentNode.add(childNode);
        return childNode;
    }

    protected LabelNode addFolderNode(String label, DefaultMutableTreeNode parentNode) {
        LabelNode childNode = new LabelNode(label);
        parentNode.add(childNode);
        return childNode;
    }

    /**
     * Each list element must be an ApplicationConfig. The startup screen gets a node only when it
     * has at least one action, and it is never split into form components.
     */
    protected void addItemNodes(DefaultMutableTreeNode parentNode, List applications, boolean screenBeans) {
        for (Iterator iterator = applications.iterator(); iterator.hasNext();) {
            ApplicationConfig applicationConfig = (ApplicationConfig) iterator.next();
            ObjectNode applicationNode = addObjectNode(applicationConfig, parentNode);
            ScreenItem startupScreen = applicationConfig.getStartupScreen();
            if (startupScreen.getActions().size()>0) {
                addConfigNode(startupScreen, applicationNode, false);
            }
            addChildNodes(applicationNode, applicationConfig.getScreens(), screenBeans);
        }
    }

    /**
     * Accepts screens, groups and merged project links; any other bean type throws
     * IllegalStateException with the bean's text. Groups recurse with the same screenBeans flag.
     */
    private void addChildNodes(ObjectNode parentNode, List items, boolean screenBeans) {
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            BeanConfig beanConfig = (BeanConfig) iterator.next();
            if (beanConfig instanceof ScreenItem) {
                ScreenItem screenItem = (ScreenItem) beanConfig;
                addConfigNode(screenItem, parentNode, screenBeans);
            } else if (beanConfig instanceof GroupConfig) {
                GroupConfig groupConfig = (GroupConfig) beanConfig;
                ObjectNode groupNode = addObjectNode(groupConfig, parentNode);
                addChildNodes(groupNode, groupConfig.getBeanConfigs(), screenBeans);
            } else if (beanConfig instanceof MergedProjectLink) {
                MergedProjectLink linkConfig = (MergedProjectLink) beanConfig;
                addObjectNode(linkConfig, parentNode);
            } else {
                throw new IllegalStateException(beanConfig.toString());
            }
        }
    }

    /**
     * Actions go directly under the screen unless screenBeans is set, the bean is a
     * FormPanelContainer and it has form components. In that case the components go into a Form
     * components folder, and the actions, if any, go into an Actions folder. For example, a form
     * screen with 3 components and 0 actions gets one folder and no Actions folder.
     */
    private void addConfigNode(ScreenItem screenItem, ObjectNode parentNode, boolean screenBeans) {
        ObjectNode screenNode = addObjectNode(screenItem, parentNode);
        DefaultMutableTreeNode actionParent = screenNode;
        if (screenBeans && screenItem.getBean() instanceof FormPanelContainer) {
            List formComponents = screenItem.getFormComponents();
            if (formComponents.size()>0) {
                LabelNode labelNode = addFolderNode("Form components", screenNode);
                addNodes(labelNode, formComponents);
                if (screenItem.getActions().size()>0) {
                    actionParent = addFolderNode("Actions", screenNode);
                }
            }
        }
        addNodes(actionParent, screenItem.getActions());
    }

    /**
     * Each group becomes an ObjectNode with its members nested under it recursively; every other
     * bean becomes a plain ObjectNode.
     */
    protected void addNodes(DefaultMutableTreeNode parentNode, List items) {
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            BeanConfig beanConfig = (BeanConfig) iterator.next();
            if (beanConfig instanceof GroupConfig) {
                GroupConfig groupConfig = (GroupConfig) beanConfig;
                ObjectNode groupNode = addObjectNode(groupConfig, parentNode);
                addNodes(groupNode, groupConfig.getBeanConfigs());
            } else {
                addObjectNode(beanConfig, parentNode);
            }
        }
    }

}
