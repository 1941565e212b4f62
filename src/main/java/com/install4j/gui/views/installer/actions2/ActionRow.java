/*
 * Grid row wrapping one action bean config in a tree of actions, with flags for inherited and
 * container entries. Inherited rows refuse delete, drag and copy. Children are reported only when
 * the action is enabled and not install-only.
 */
package com.install4j.gui.views.installer.actions2;

import com.welneria.framework.gui.grid.rows.TransferableRow;
import com.install4j.config.beans.BeanConfig;

public class ActionRow extends TransferableRow<TabColumn> {
    private BeanConfig action;

    private boolean inheritedFlag;

    private boolean containerFlag;

    public ActionRow(BeanConfig action) {
        // Plain constructor: the row is neither inherited nor a container.
        this(action, false, false);
    }

    public ActionRow(BeanConfig action, boolean inheritedFlag, boolean containerFlag) {
        this.action = action;
        this.inheritedFlag = inheritedFlag;
        this.containerFlag = containerFlag;
    }

    public BeanConfig getAction() {
        return action;
    }

    @Override
    protected Object getData(TabColumn context) {
        return action;
    }

    @Override
    protected Class getDataKeyClass() {
        return TabColumn.class;
    }

    @Override
    public boolean isDeletable() {
        return !inheritedFlag;
    }

    @Override
    public boolean isDraggable() {
        return !inheritedFlag;
    }

    @Override
    public boolean isCopyable() {
        return !inheritedFlag;
    }

    public boolean isInherited() {
        return inheritedFlag;
    }

    public boolean isContainer() {
        return containerFlag;
    }

    @Override
    public boolean hasChildren() {
        // A disabled or install-only action shows as a leaf even when child rows exist, because
        // the super check only runs after both tests pass.
        return (action.isEnabled() && !RowUtils.isInstallOnly(action) && super.hasChildren());
    }
}
