/*
 * Tree model of bean classes: the constructor runs a ClassEntryScanner over one path for the given
 * types, and the scanner calls handleClass for each class it finds. Each class that can be
 * instantiated and introspected becomes a BeanNode. The node goes under a category node named by
 * its descriptor's beanCategory attribute, or directly under the root when the attribute is empty
 * or absent.
 */
package com.install4j.gui.views.installer.registry;

import com.welneria.framework.gui.selection.SelectionTreeModel;
import com.welneria.framework.gui.selection.RootNode;
import com.welneria.framework.gui.tree.TreeElement;
import com.welneria.framework.util.BeanAttributes;
import com.install4j.gui.views.installer.extensions.ClassEntryHandler;
import com.install4j.gui.views.installer.extensions.ClassEntryScanner;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.util.Map;

public class BeanTreeModel extends SelectionTreeModel implements ClassEntryHandler {

    public BeanTreeModel(String path, String type) {
        // A single type is wrapped in a one-element array and passed to the array constructor.
        this(path, new String[]{type});
    }

    public BeanTreeModel(String path, String[] types) {
        new ClassEntryScanner(new String[] {path}, types, this).scan();
    }

    /**
     * Returns true when a node was added and false when instantiation or introspection failed; in
     * that case the stack trace is printed and the class is left out of the tree.
     */
    public boolean handleClass(Map.Entry entry, Class aClass) {

        RootNode rootNode = (RootNode)root;

        try {
            // make sure the class can be instantiated
            aClass.newInstance();
            final BeanInfo beanInfo = Introspector.getBeanInfo(aClass);

            BeanNode beanNode = new BeanNode(beanInfo, entry);
            this.addNode(beanNode, getCategoryNode(beanNode, rootNode));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private TreeElement getCategoryNode(BeanNode node, RootNode rootNode) {
        // An empty string is the default, so beans without a beanCategory attribute land at the
        // root.
        String beanCategory = BeanAttributes.getAttribute(node.getBeanInfo().getBeanDescriptor(), "beanCategory", "");

        if (beanCategory.length() > 0) {
            // Beans sharing a category name share one category node, which is created the first
            // time the name appears.
            return getOrCreateCategory(beanCategory, rootNode);
        } else {
            return rootNode;
        }
    }
}
