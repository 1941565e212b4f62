/*
 * Deferred task that builds one new action row under a given parent. It instantiates the bean
 * class, wraps the bean in a config through the owning tree view and inserts it there. call just
 * runs createRow, so the work happens whenever the Callable is invoked.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.api.beans.Bean;
import com.install4j.config.beans.BeanConfig;
import com.jidesoft.grid.ExpandableRow;

import java.util.concurrent.Callable;

class ActionRowCallable implements Callable {
    final ExpandableRow parentRow;
    final Class beanClass;
    final AbstractActionTreeView owner;

    ActionRowCallable(AbstractActionTreeView owner, Class type, ExpandableRow row) {
        this.owner = owner;
        beanClass = type;
        parentRow = row;
    }

    public ActionRow createRow() {
        try {
            // Needs an accessible no-argument constructor, and the instance must be a Bean or the
            // cast throws.
            Bean createdBean = (Bean) beanClass.newInstance();
            RowHolder rowHolder = new RowHolder(parentRow);
            BeanConfig launcherConfig = owner.createBeanConfig(createdBean, rowHolder);
            // The parent is read back from the holder after createBeanConfig, so whatever row the
            // holder carries at this point decides where the element goes.
            return owner.insertElement(launcherConfig, true, rowHolder.getRow());
        } catch (Exception e) {
            // Any failure is printed and yields null instead of propagating out of call.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Object call() throws Exception {
        return createRow();
    }
}
