/*
 * Builds a read-only tree of a form's layout groups from a list of configured elements and answers
 * questions about it. The constructor recurses through createChildren: each enabled group provider
 * becomes a nested LayoutGroupImpl built the same way, and each form component source becomes a
 * leaf. findLayoutGroupById walks the finished tree depth-first, and getGroupType maps the
 * provider's bean class to a group type. Beans that are neither providers nor form components can
 * still contribute a component through the reflective readProperty helper.
 */
package com.install4j.runtime.installer.frontend;

import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.GroupType;
import com.install4j.api.formcomponents.LayoutGroup;
import com.install4j.runtime.beans.groups.HorizontalFormComponentGroup;
import com.install4j.runtime.beans.groups.TabGroup;
import com.install4j.runtime.beans.groups.TabbedPaneGroup;
import com.install4j.runtime.installer.config.FormComponentProvider;
import com.install4j.runtime.installer.config.GroupProvider;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A layout group of a form as a tree node: its group provider and its children, which are form
 * components and further layout groups.
 */
public class LayoutGroupImpl implements LayoutGroup {

    /**
     * Supplies the child configs, both ids, the bean that decides the group type, and the toString
     * text.
     */
    private final GroupProvider groupProvider;
    /**
     * Holds LayoutGroupImpl and FormComponent elements in config order; it is wrapped read-only
     * once and never changes afterwards.
     */
    private final List children;

    public LayoutGroupImpl(GroupProvider groupProvider) {
        this.groupProvider = groupProvider;
        // Children are built eagerly, so constructing the root builds the whole subtree at once
        // through the mutual recursion with createChildren.
        this.children = Collections.unmodifiableList(createChildren(groupProvider.getBeanConfigs()));
    }

    /**
     * The tree for a list of configured elements: group providers become layout groups, form
     * component providers (or beans with a "formComponent" property) their form components.
     * Disabled elements are left out.
     */
    public static List createChildren(List configs) {
        List children = new ArrayList();
        for (Iterator iterator = configs.iterator(); iterator.hasNext();) {
            Object config = iterator.next();
            // The branches are tried in this order, so a config that is both a GroupProvider and a
            // FormComponent becomes a layout group.
            if (config instanceof GroupProvider) {
                GroupProvider provider = (GroupProvider)config;
                if (provider.isEnabled()) {
                    children.add(new LayoutGroupImpl(provider));
                }
            } else if (config instanceof FormComponentProvider) {
                FormComponentProvider provider = (FormComponentProvider)config;
                // A provider that is enabled but has no form component is skipped, not added as
                // null.
                if (provider.isEnabled() && provider.getFormComponent() != null) {
                    children.add(provider.getFormComponent());
                }
            } else if (config instanceof FormComponent) {
                // Form components given directly are added without any enabled check.
                children.add(config);
            } else if (config != null && isEnabled(config)) {
                FormComponent formComponent = readFormComponent(config);
                if (formComponent != null) {
                    children.add(formComponent);
                }
            }
        }
        return children;
    }

    /**
     * Searches the tree depth-first for the layout group with the given id or displayed id.
     */
    public static LayoutGroup findLayoutGroupById(String id, List tree) {
        for (Iterator iterator = tree.iterator(); iterator.hasNext();) {
            Object element = iterator.next();
            if (element instanceof LayoutGroupImpl) {
                LayoutGroupImpl layoutGroup = (LayoutGroupImpl)element;
                // A match is returned before its own children are searched, so an outer group wins
                // over a nested group with the same id; id must not be null, since id.equals is
                // called on it.
                if (id.equals(layoutGroup.getInternalId()) || id.equals(layoutGroup.groupProvider.getDisplayedId())) {
                    return layoutGroup;
                }
                // Only LayoutGroupImpl elements are descended into; form components in the list
                // are passed over.
                LayoutGroup found = findLayoutGroupById(id, layoutGroup.children);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public GroupProvider getGroupProvider() {
        return groupProvider;
    }

    public String getInternalId() {
        return groupProvider.getId();
    }

    public List getChildren() {
        return children;
    }

    public GroupType getGroupType() {
        // A null bean or any other bean type fails every instanceof test and falls back to
        // VERTICAL.
        Object bean = groupProvider.getBean();
        if (bean instanceof HorizontalFormComponentGroup) {
            return GroupType.HORIZONTAL;
        } else if (bean instanceof TabbedPaneGroup) {
            return GroupType.TABBED_PANE;
        } else if (bean instanceof TabGroup) {
            return GroupType.SINGLE_TAB;
        }
        return GroupType.VERTICAL;
    }

    public String toString() {
        return groupProvider.toString();
    }

    private static boolean isEnabled(Object config) {
        Object enabled = readProperty(config, "enabled");
        // Example: no such property gives null, so enabled; Boolean.TRUE gives enabled; only
        // Boolean.FALSE gives disabled.
        return !Boolean.FALSE.equals(enabled);
    }

    private static FormComponent readFormComponent(Object config) {
        Object value = readProperty(config, "formComponent");
        // A property value of any other type counts as no form component.
        return value instanceof FormComponent ? (FormComponent)value : null;
    }

    /**
     * The value of a readable bean property, or null if the bean has no such property.
     */
    static Object readProperty(Object bean, String name) {
        if (bean == null) {
            return null;
        }
        try {
            // Passing Object.class as the stop class leaves out properties inherited from Object,
            // such as "class".
            BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass(), Object.class);
            PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
            for (int i = 0; i < descriptors.length; i++) {
                Method readMethod = descriptors[i].getReadMethod();
                // The name must match and a getter must exist, so a write-only property yields
                // null; an exception thrown by the getter also ends in the catch and yields null.
                if (descriptors[i].getName().equals(name) && readMethod != null) {
                    return readMethod.invoke(bean);
                }
            }
        } catch (IntrospectionException | ReflectiveOperationException | RuntimeException e) {
            // not a readable property
        }
        return null;
    }
}
