/*
 * Handles tree-element transfers for LinkContext and accepts the application, screen and action
 * data flavors. Before a transfer it counts the links pointing into the selected subtrees and asks
 * the user to confirm their deletion. When rows are recreated at the destination, it drops links
 * whose target cannot be resolved there and rebuilds the child rows of applications, screens and
 * groups.
 */
package com.install4j.gui.views.installer.application;

import com.welneria.framework.gui.DialogOption;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.ScreenItem;
import com.install4j.gui.views.installer.actions2.ActionRow;
import com.install4j.gui.views.installer.actions2.ElementTransferHandler;
import com.install4j.runtime.beans.groups.ActionGroup;
import com.install4j.runtime.beans.groups.Group;
import com.install4j.runtime.beans.groups.ScreenGroup;
import com.jidesoft.grid.ExpandableRow;

import java.awt.datatransfer.DataFlavor;
import java.util.List;

public class LinkTransferHandler extends ElementTransferHandler {
    public LinkTransferHandler(LinkContext context) {
        super(context);
    }

    @Override
    protected DataFlavor[] getTransferFlavors() {
        return new DataFlavor[]{
                BeanType.APPLICATION.getDataFlavor(), BeanType.SCREEN.getDataFlavor(), BeanType.ACTION.getDataFlavor()};
    }

    @Override
    protected boolean isTransferAllowed() {
        // owner is the LinkContext passed to the constructor. Counting runs with delete false, so
        // nothing is removed here; if the user declines, the transfer is refused before the
        // superclass checks run.
        LinkContext screenActionContext = (LinkContext) owner;
        int[] selectedRows = screenActionContext.getSelectedRows();
        int linkCount = 0;
        for (int selectedRow : selectedRows) {
            linkCount += screenActionContext.countLinksFor((ActionRow) screenActionContext.getRow(selectedRow), false);
        }
        if (linkCount > 0) {
            if (screenActionContext.confirmDelete(linkCount) == DialogOption.NO) {
                return false;
            }
        }

        return super.isTransferAllowed();
    }

    @Override
    protected ActionRow createRow(BeanConfig data, ExpandableRow parentRow) {
        // A link whose target cannot be resolved from this parent is dropped by returning null
        // instead of a row.
        if (parentRow instanceof ActionRow) {
            if (ScreenTreeUtil.isLinkUnresolved(data, (ActionRow) parentRow)) {
                return null;
            }
        }
        ActionRow actionRow = super.createRow(data, parentRow);
        // Child rows are added after the superclass builds the row: applications, screens and
        // screen or action groups get their contents, and other configs get none. The row is then
        // reported as updated so table listeners pick up the change.
        if (actionRow != null) {
            if (data instanceof ApplicationConfig) {
                ScreenTreeUtil.addApplicationNodes(actionRow, (ApplicationConfig) data);
            } else if (data instanceof ScreenItem) {
                ScreenTreeUtil.addScreenActions(actionRow, (ScreenItem) data);
            } else if (data instanceof GroupConfig) {
                Group group = (Group) data.getBean();
                if (group instanceof ScreenGroup) {
                    List<BeanConfig> children = ((GroupConfig) data).getBeanConfigs();
                    for (BeanConfig bc : children) {
                        ScreenTreeUtil.addConfigNode(actionRow, bc);
                    }
                } else if (group instanceof ActionGroup) {
                    List<BeanConfig> children = ((GroupConfig) data).getBeanConfigs();
                    for (BeanConfig bc : children) {
                        ScreenTreeUtil.addActionNode(actionRow, bc);
                    }
                }
            }
            int row = ((LinkContext) owner).getTreeTable().getRowIndex(actionRow);
            ((LinkContext)owner).getTreeTableModel().fireTableRowsUpdated(row, row);
        }
        return actionRow;
    }
}
