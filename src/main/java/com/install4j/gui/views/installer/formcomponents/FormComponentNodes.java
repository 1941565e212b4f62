/*
 * Turns form component configs into tree rows. addNodeTo wraps a config in an ActionRow and
 * attaches it to the parent row or, when there is no parent, to the top list. It then recurses
 * through a group's children, so a whole nested group becomes a subtree.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.gui.views.installer.actions2.ActionRow;

import java.util.List;

public class FormComponentNodes {
    private FormComponentNodes() {
    }

    public static void addNode(ActionRow parentNode, BeanConfig bc) {
        addNodeTo(parentNode, bc, null);
    }

    public static void addNodeTo(ActionRow parentNode, BeanConfig bc, List top) {
        ActionRow node = new ActionRow(bc);
        if (parentNode != null) {
            parentNode.addChild(node);
        } else {
            top.add(node);
        }
        if (bc instanceof GroupConfig) {
            for (BeanConfig beanConfig : (List<BeanConfig>) ((GroupConfig) bc).getBeanConfigs()) {
                addNode(node, beanConfig);
            }
        }
    }
}
