/*
 * Tree node for a layout group that picks its icon from the group type and uses the group's
 * internal id as its coupling id.
 */
package com.install4j.gui.views.installer.beaninfos.customizers.coupling;

import com.install4j.api.formcomponents.GroupType;
import com.install4j.api.formcomponents.LayoutGroup;
import com.install4j.gui.views.installer.beaninfos.groups.HorizontalFormComponentGroupBeanInfo;
import com.install4j.gui.views.installer.beaninfos.groups.TabGroupBeanInfo;
import com.install4j.gui.views.installer.beaninfos.groups.TabbedPaneGroupBeanInfo;
import com.install4j.gui.views.installer.beaninfos.groups.VerticalFormComponentGroupBeanInfo;
import com.install4j.gui.views.installer.actions2.GroupRenderer;
import com.install4j.runtime.installer.frontend.LayoutGroupImpl;

import javax.swing.Icon;

public class LayoutGroupNode extends CouplingNode {
    private final LayoutGroup layoutGroup;

    public LayoutGroupNode(CouplingTree tree, LayoutGroup layoutGroup, boolean selected) {
        super(tree, selected);
        this.layoutGroup = layoutGroup;
    }

    @Override
    public Icon getIcon() {
        // Four group types map to the ICON_16 of the matching group bean info; any other type gets
        // GroupRenderer.smallIcon.
        GroupType groupType = layoutGroup.getGroupType();
        if (groupType == GroupType.HORIZONTAL) {
            return HorizontalFormComponentGroupBeanInfo.ICON_16;
        } else if (groupType == GroupType.VERTICAL) {
            return VerticalFormComponentGroupBeanInfo.ICON_16;
        } else if (groupType == GroupType.TABBED_PANE) {
            return TabbedPaneGroupBeanInfo.ICON_16;
        } else if (groupType == GroupType.SINGLE_TAB) {
            return TabGroupBeanInfo.ICON_16;
        } else {
            return GroupRenderer.smallIcon;
        }
    }

    @Override
    public Icon getOpenIcon() {
        // Open and closed icons both equal the type icon, so a group looks the same expanded or
        // collapsed.
        return getIcon();
    }

    @Override
    public Icon getClosedIcon() {
        return getIcon();
    }

    @Override
    protected String getLabelText() {
        return getTree().getFormEnvironment().getDesignTimeName(layoutGroup);
    }

    @Override
    public String getNodeId() {
        // Cast as in CouplingTree.addNodes; the customizer's report resolves this id through
        // getLayoutGroupById to show the group's name.
        return ((LayoutGroupImpl)layoutGroup).getInternalId();
    }
}
