/*
 * Tree node wrapping one bean class's BeanInfo, together with the map entry from which the class
 * was found. getValue creates a new bean instance on each call, and getDescription adds a minimum
 * Java version note when the descriptor carries one. compareNode orders bean nodes after category
 * nodes, then by their integer sortKey attributes when both nodes have one, otherwise by the base
 * ordering.
 */
package com.install4j.gui.views.installer.registry;

import com.welneria.framework.gui.selection.CategoryNode;
import com.welneria.framework.gui.selection.SelectionNode;
import com.welneria.framework.gui.tree.TreeElement;
import com.welneria.framework.util.BeanAttributes;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.util.Map;

public class BeanNode extends SelectionNode {

    private BeanInfo beanInfo;
    /**
     * Map entry passed by the class scanner for this class, kept so callers can read it through
     * getEntry.
     */
    private Map.Entry entry;

    public BeanNode(BeanInfo beanInfo, Map.Entry entry) {
        this.beanInfo = beanInfo;
        this.entry = entry;
    }

    public BeanInfo getBeanInfo() {
        return beanInfo;
    }

    public Map.Entry getEntry() {
        return entry;
    }

    /**
     * Returns a new instance on every call, or null after printing the stack trace if
     * instantiation fails.
     */
    public Object getValue() {
        try {
            return beanInfo.getBeanDescriptor().getBeanClass().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getDescription() {
        BeanDescriptor beanDescriptor = beanInfo.getBeanDescriptor();
        StringBuilder builder = new StringBuilder();
        String shortDescription = beanDescriptor.getShortDescription();
        // The short description is appended unchanged; a following version note is separated from
        // it by a single space.
        builder.append(shortDescription);

        // For example, a short description of "Shows a message" with minimumJavaVersion "9" yields
        // "Shows a message Requires at least Java 9."
        String minimumJavaVersion = BeanAttributes.getAttribute(beanDescriptor, "minimumJavaVersion", (String)null);
        if (minimumJavaVersion != null) {
            builder.append(" Requires at least Java ");
            builder.append(minimumJavaVersion);
            builder.append(".");
        }

        return builder.toString();
    }

    public String toString() {
        return beanInfo.getBeanDescriptor().getDisplayName();
    }

    public int compareNode(TreeElement otherNode) {
        // Returning 1 places this bean node after any category node.
        if (otherNode instanceof CategoryNode)
            return 1;
        if (!(otherNode instanceof BeanNode))
            return super.compareNode(otherNode);
        else {
            BeanNode otherBeanNode = (BeanNode)otherNode;
            Integer sortKey = BeanAttributes.getAttribute(beanInfo.getBeanDescriptor(), "sortKey", null, Integer.class);
            Integer otherSortKey = BeanAttributes.getAttribute(otherBeanNode.beanInfo.getBeanDescriptor(), "sortKey", null, Integer.class);
            // The integer keys are used only when both nodes define one; for example, keys 10 and
            // 20 put the 10 first, while a missing key on either side falls back to the base
            // comparison.
            if (sortKey == null || otherSortKey == null)
                return super.compareNode(otherNode);
            else
                return sortKey.compareTo(otherSortKey);
        }
    }
}
