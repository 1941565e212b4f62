/*
 * Callback run against a main frame after a merged project has been opened, used to jump to a
 * link's target there. It submits the installer step view, selects the screens and actions panel,
 * and shows the element tree row found by the target bean's id.
 */
package com.install4j.gui.views.installer.application;

import com.install4j.config.beans.BeanConfig;
import com.install4j.gui.FrameCallback;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.InstallerStepView;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;

class GoToDefinitionListener implements FrameCallback {
    /**
     * The link target from the linking project; only its id is used to find the row in the opened
     * project.
     */
    final BeanConfig element;
    final LinkInfoPanel panel;

    GoToDefinitionListener(LinkInfoPanel linkInfoPanel, BeanConfig target) {
        this.panel = linkInfoPanel;
        this.element = target;
    }

    @Override
    public void apply(MainFrame frame) {
        InstallerStepView installerStepView = (InstallerStepView) frame.getWorkspace().findView(InstallerStepView.class);
        installerStepView.submit();

        ScreensAndActionsPanel screensAndActionsPanel = installerStepView.getScreensAndActionsPanel();
        screensAndActionsPanel.selectInParent();
        AbstractActionTreeView elementTree = screensAndActionsPanel.getElementTree();
        elementTree.showRow(elementTree.findRowByName(this.element.getId()));
    }
}
