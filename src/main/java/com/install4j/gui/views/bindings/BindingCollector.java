/*
 * Walks the configuration bean tree depth-first from the root application config and records every
 * enabled bean property whose descriptor has the context attribute "variableName" and a non-empty
 * value. The current chain of beans is kept on a stack that is pushed and popped around each bean,
 * and a copy of that stack becomes each Binding's path. Results are grouped by variable name in a
 * sorted map. collect must run before getVariableNames or getBindings return anything, and
 * repeated collect calls add to the same map.
 */
package com.install4j.gui.views.bindings;

import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.ScreenItem;
import com.install4j.config.variable.TypedVariableList;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.TreeMap;

public class BindingCollector {

    /**
     * Maps each variable name to its List of Binding; the TreeMap keeps the names in natural
     * String order.
     */
    private TreeMap bindings = new TreeMap();
    /**
     * When true, names already found in the variable list are left out.
     */
    private boolean skipPredefined;
    private ApplicationConfig rootConfig;
    /**
     * May be null; resolveConfiguration then falls back to rootConfig.initializeBean().
     */
    private TypedVariableList configuration;

    public BindingCollector(ApplicationConfig rootConfig, TypedVariableList configuration, boolean skipPredefined) {
        this.rootConfig = rootConfig;
        this.configuration = configuration;
        this.skipPredefined = skipPredefined;
    }

    public void collect() {
        Stack stack = new Stack();
        collectConfig(rootConfig, stack);
    }

    public List getVariableNames() {
        return new ArrayList(bindings.keySet());
    }

    /**
     * Returns null for a name that was never collected.
     */
    public List getBindings(String variableName) {
        return (List)bindings.get(variableName);
    }

    private void collectList(List list, Stack stack) {
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            BeanConfig beanConfig = (BeanConfig)iterator.next();
            collectConfig(beanConfig, stack);
        }
    }

    /**
     * A disabled bean returns before it is pushed, so neither it nor anything below it
     * contributes. The pop in finally keeps the stack balanced even if a nested step throws. The
     * startup screen is visited before the other screens, and a screen's actions are visited
     * before its form components.
     */
    private void collectConfig(BeanConfig beanConfig, Stack stack) {
        if (!beanConfig.isEnabled()) {
            return;
        }
        stack.push(beanConfig);
        try {
            collectProperties(beanConfig, stack);
            if (beanConfig instanceof ApplicationConfig) {
                ApplicationConfig applicationConfig = (ApplicationConfig)beanConfig;
                collectConfig(applicationConfig.getStartupScreen(), stack);
                collectList(applicationConfig.getScreens(), stack);
            } else if (beanConfig instanceof ScreenItem) {
                ScreenItem screen = (ScreenItem)beanConfig;
                collectList(screen.getActions(), stack);
                collectList(screen.getFormComponents(), stack);
            } else if (beanConfig instanceof GroupConfig) {
                GroupConfig groupConfig = (GroupConfig)beanConfig;
                collectList(groupConfig.getBeanConfigs(), stack);
            }
        }
        finally {
            stack.pop();
        }
    }

    private void collectProperties(BeanConfig beanConfig, Stack stack) {
        BeanInfo beanInfo = beanConfig.getBeanInfo();
        if (beanInfo == null) {
            return;
        }
        PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
        if (propertyDescriptors == null) {
            return;
        }
        for (int i = 0; i < propertyDescriptors.length; i++) {
            PropertyDescriptor descriptor = propertyDescriptors[i];
            if ("variableName".equals(com.welneria.framework.util.BeanAttributes.getAttribute(descriptor, "context", (String)null))) {
                // The declared value class defaults to Object when the descriptor gives none.
                Class clazz = com.welneria.framework.util.BeanAttributes.getAttribute(descriptor, "variableValueClass", null, Class.class);
                if (clazz == null) {
                    clazz = Object.class;
                }
                String value = readValue(descriptor, beanConfig);
                // Null and empty values are skipped; e.g. a value of "userName" read while the
                // stack holds app, screen, component becomes a binding under "userName".
                if (value != null && value.length() > 0) {
                    if (skipPredefined && resolveConfiguration().findVariable(value) != null) {
                        continue;
                    }
                    addBinding(value, clazz, stack, descriptor.getName(), descriptor.getDisplayName());
                }
            }
        }
    }

    /**
     * Without a configuration, initializeBean is called again on every lookup.
     */
    private TypedVariableList resolveConfiguration() {
        if (configuration != null) {
            return configuration;
        }
        return rootConfig.initializeBean();
    }

    /**
     * The getter is invoked on beanConfig.getBean(), not on the config itself. Any failure,
     * including the NullPointerException thrown for a property with no read method, is printed and
     * treated as no value.
     */
    private String readValue(PropertyDescriptor descriptor, BeanConfig beanConfig) {
        Method method = descriptor.getReadMethod();
        try {
            Object o = method.invoke(beanConfig.getBean());
            if (o == null) {
                return null;
            }
            return o.toString();
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void addBinding(String variableName, Class clazz, Stack stack, String name, String displayName) {
        List bindingsList = (List)bindings.get(variableName);
        if (bindingsList == null) {
            bindingsList = new ArrayList();
            bindings.put(variableName, bindingsList);
        }
        // The Stack copies bottom to top, so the root comes first; reversing puts the owning bean
        // first, e.g. [app, screen, component] becomes [component, screen, app].
        List pathList = new ArrayList(stack);
        Collections.reverse(pathList);
        bindingsList.add(new Binding(clazz, pathList, name, displayName));
    }

}
