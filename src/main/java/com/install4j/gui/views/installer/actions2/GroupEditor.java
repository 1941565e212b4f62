/*
 * Editor for group beans, built on the elevation property support and tied to an
 * ElementConfigPanel. It reports GROUP as its root bean type, casts the shown element to
 * GroupConfig before editing, and adds a comments tab only inside a ScreensAndActionsPanel host.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.GroupConfig;
import com.install4j.gui.views.installer.application.ScreensAndActionsPanel;

public class GroupEditor extends ElevationPropertySupport {
    public GroupEditor(ElementConfigPanel elementConfigPanel) {
        super(elementConfigPanel);
    }

    @Override
    public BeanType getRootConfig() {
        return BeanType.GROUP;
    }

    @Override
    public void showEntity(BeanConfig element) {
        super.showEntity(element);
    }

    protected GroupConfig castToGroup(BeanConfig element) {
        return ((GroupConfig) element);
    }

    @Override
    protected boolean addCommentsTab() {
        // Under any other host the comments tab is left out.
        return getHost() instanceof ScreensAndActionsPanel;
    }

    @Override
    protected BeanConfig prepareEntity(BeanConfig action) {
        return castToGroup(action);
    }
}
