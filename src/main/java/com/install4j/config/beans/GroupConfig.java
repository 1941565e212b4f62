/*
 * Configures a group bean that holds a list of child configs, which can be actions, screens, form
 * components, links or nested groups. Its bean type is read from the bean descriptor. File
 * relocation, unloading, context changes, duplication and matching are applied to the children as
 * well as to the group itself. Children are persisted under a beans element after the superclass
 * attributes.
 */
package com.install4j.config.beans;

import com.app.splash.ConfigContext;
import com.welneria.framework.util.BeanAttributes;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.groups.Group;
import com.install4j.runtime.installer.config.GroupProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.jdom.Element;

public class GroupConfig extends ElevatedActionItem implements GroupProvider {
    public final static String groupKey = "group";
    private static final String beansKey = "beans";

    /**
     * Children are kept in stored order; loadBeans clears and refills this same list, while
     * setBeanConfigs replaces it without an event.
     */
    private List beanConfigs = new ArrayList();

    public GroupConfig(ConfigContext context, Group group) {
        super(context, group, groupKey);
    }

    public GroupConfig(ConfigContext context) {
        super(context, groupKey);
    }

    protected Group castGroup(Object object) {
        return (Group) object;
    }

    @Override
    public BeanType getType() {
        // The type is whatever the descriptor's contentBeanType attribute names, or null when it
        // is absent; getBaseType returns the same value.
        return BeanAttributes.getAttribute(getBeanInfo().getBeanDescriptor(), "contentBeanType", null, BeanType.class);
    }

    @Override
    public BeanType getBaseType() {
        return getType();
    }

    /**
     * @return the beans in this group
     */
    public List getBeanConfigs() {
        return beanConfigs;
    }

    public void setBeanConfigs(List beanConfigs) {
        this.beanConfigs = beanConfigs;
    }

    @Override
    public boolean relocateFiles(File searchPath, File targetPath) {
        boolean changed = false;

        // All children are relocated before the group itself; super is evaluated first in the
        // return, so it always runs.
        for (Iterator iterator = beanConfigs.iterator(); iterator.hasNext();) {
            BeanConfig beanConfig = (BeanConfig) iterator.next();
            changed |= beanConfig.relocateFiles(searchPath, targetPath);
        }
        return super.relocateFiles(searchPath, targetPath) || changed;
    }

    @Override
    public boolean unloadBean(boolean releaseChildren) {
        boolean result = false;
        for (Iterator iterator = beanConfigs.iterator(); iterator.hasNext();) {
            BeanConfig beanConfig = (BeanConfig) iterator.next();
            // Each child is unloaded with true whatever releaseChildren is, and |= keeps going
            // after a child reports true.
            result |= beanConfig.unloadBean(true);
        }
        return super.unloadBean(releaseChildren) || result;
    }

    @Override
    public void readAttributes(Element element) {
        super.readAttributes(element);
        loadBeans(element);
    }

    private void loadBeans(Element element) {
        Element beansElement = element.getChild(beansKey);
        if (beansElement == null) {
            return;
        }

        // A missing beans element leaves the children untouched; otherwise the existing list is
        // cleared and refilled in stored order.
        beanConfigs.clear();
        List children = beansElement.getChildren();
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            Element elem = (Element) iterator.next();
            String name = elem.getName();
            BeanConfig config;
            // Recognised element names are action, screen, formComponent, link and group, and any
            // other child is skipped.
            if (name.equals(ActionConfig.actionKey))
                config = new ActionConfig(getContext());
            else if (name.equals("screen"))
                config = new ScreenItem(getContext());
            else if (name.equals("formComponent"))
                config = new FormComponentConfig(getContext());
            else if (name.equals("link"))
                config = new MergedProjectLink(getContext());
            else if (name.equals(groupKey))
                config = new GroupConfig(getContext());
            else
                continue;
            config.readXml(elem);
            config.getBeanInfo();
            beanConfigs.add(config);
        }
    }

    @Override
    protected void writeAttributes(Element element) {
        super.writeAttributes(element);
        saveBeans(element);
    }

    private void saveBeans(Element element) {
        Element beansElement = new Element(beansKey);
        for (Iterator iterator = beanConfigs.iterator(); iterator.hasNext();) {
            BeanConfig beanConfig = (BeanConfig) iterator.next();
            beanConfig.writeXml(beansElement);
        }
        element.addContent(beansElement);
    }

    @Override
    public void setContext(ConfigContext context, boolean copy) {
        super.setContext(context, copy);
        for (Iterator iterator = beanConfigs.iterator(); iterator.hasNext();) {
            BeanConfig beanConfig = (BeanConfig) iterator.next();
            // The flag is named copy here but is passed unchanged to every child.
            beanConfig.setContext(context, copy);
        }
    }

    @Override
    public BeanConfig duplicate() {
        GroupConfig duplicate = (GroupConfig) super.duplicate();
        // Each entry of the duplicate's list is replaced in place by a duplicate of that child, so
        // nested groups are duplicated recursively.
        ListIterator listIterator = duplicate.beanConfigs.listIterator();
        while (listIterator.hasNext()) {
            BeanConfig beanConfig = (BeanConfig) listIterator.next();
            listIterator.set(beanConfig.duplicate());
        }
        return duplicate;
    }

    @Override
    public BeanConfig matchSelf(BeanMatcher beanMatcher) {
        BeanConfig beanConfig = super.matchSelf(beanMatcher);
        if (beanConfig == null) {
            // The group's own match comes first, then the first matching child found by
            // findMatching.
            beanConfig = findMatching(beanMatcher, beanConfigs);
        }
        return beanConfig;
    }

    @Override
    protected Bean toBean(Object object) {
        return castGroup(object);
    }

    public Object getOrInstantiateBean() {
        // Returns the superclass getBean result unchanged.
        return super.getBean();
    }
}
