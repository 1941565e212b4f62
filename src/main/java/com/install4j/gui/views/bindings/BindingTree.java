/*
 * Tree model that turns a List of Binding into one PropertyNode per binding under the root. Each
 * PropertyNode heads a single-child chain of ObjectNodes that follows the binding's path, with the
 * owning bean first and the root config deepest, e.g. property > component > screen > app.
 */
package com.install4j.gui.views.bindings;

import com.install4j.config.beans.BeanConfig;
import com.install4j.gui.views.a.tree.ConfigTreeModel;
import com.install4j.gui.views.a.tree.ObjectNode;

import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class BindingTree extends ConfigTreeModel {

    protected void buildTree(List list) {
        // A null list adds no nodes.
        if (list == null) {
            return;
        }
        DefaultMutableTreeNode treeNode = getRootNode();
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            Binding binding = (Binding)iterator.next();
            DefaultMutableTreeNode node = new PropertyNode(binding);
            treeNode.add(node);
            for (Iterator pathIterator = binding.getPath().iterator(); pathIterator.hasNext();) {
                BeanConfig bean = (BeanConfig)pathIterator.next();
                DefaultMutableTreeNode objectNode = new ObjectNode(bean);
                node.add(objectNode);
                node = objectNode;
            }
        }
    }

    @Override
    protected void populateChildren(Object object) {
        // The object passed in is expected to be a List of Binding or null.
        buildTree((List)object);
    }
}
