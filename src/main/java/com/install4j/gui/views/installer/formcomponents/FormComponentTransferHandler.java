/*
 * Handles drag-and-drop and clipboard transfer in the form component tree, and accepts only the
 * form component data flavor. When a row is created for a dropped group, its child rows are
 * rebuilt from the group's configs. After an import, collectIds maps each imported config's saved
 * id to its current id, walking through nested groups. applyLookups then hands that single map to
 * every imported form component through migrateIds. Both passes walk the same row trees, and the
 * map must be complete before any component reads it.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.gui.views.installer.actions2.ActionRow;
import com.install4j.gui.views.installer.actions2.ElementTransferHandler;
import com.install4j.gui.views.installer.actions2.RowUtils;
import com.jidesoft.grid.ExpandableRow;

import java.awt.datatransfer.DataFlavor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FormComponentTransferHandler extends ElementTransferHandler {
    public FormComponentTransferHandler(FormComponentsTreeView tree) {
        super(tree);
    }

    @Override
    protected DataFlavor[] getTransferFlavors() {
        return new DataFlavor[]{
                BeanType.FORM_COMPONENT.getDataFlavor()
        };
    }

    @Override
    protected ActionRow createRow(BeanConfig element, ExpandableRow row) {
        final ActionRow newRow = super.createRow(element, row);
        // super.createRow may return null, for example when the element cannot be placed. In that
        // case nothing is added or refreshed.
        if (newRow != null) {
            if (element instanceof GroupConfig) {
                // addNode recurses, so grandchildren inside nested groups get rows too, not just
                // direct children.
                for (BeanConfig beanConfig : (List<BeanConfig>) ((GroupConfig) element).getBeanConfigs()) {
                    FormComponentNodes.addNode(newRow, beanConfig);
                }
            }
            // The row is repainted after its children are attached, so its display reflects the
            // new subtree.
            int row1 = ((FormComponentsTreeView) owner).getTreeTable().getRowIndex(newRow);
            ((FormComponentsTreeView) owner).getTreeTableModel().fireTableRowsUpdated(row1, row1);
        }
        return newRow;
    }

    @Override
    protected void onElementsImported(List elements) {
        super.onElementsImported(elements);
        buildLookups(elements);
    }

    // maps the saved ids of the imported elements to their current ids and updates the references
    private void buildLookups(List elements) {
        final HashMap map = new HashMap();
        // All ids, including those inside groups, are collected before any component is migrated.
        // A component can then reference an element imported after it in the list.
        collectIds(map, elements);
        applyLookups(map, elements);
    }

    private void collectIds(Map map, List elements) {
        Iterator iterator = elements.iterator();
        while (iterator.hasNext()) {
            ActionRow row = (ActionRow) iterator.next();
            final BeanConfig bc = row.getAction();
            // Groups are entered here too, so their ids can be looked up. If two elements share a
            // saved id, the later one overwrites the earlier entry.
            map.put(bc.getSavedId(), bc.getId());
            if (bc instanceof GroupConfig) {
                collectIds(map, RowUtils.getChildrenOrEmpty(row));
            }
        }
    }

    private void applyLookups(Map map, List elements) {
        Iterator iterator = elements.iterator();
        while (iterator.hasNext()) {
            ActionRow row = (ActionRow) iterator.next();
            final BeanConfig bc = row.getAction();
            // A group config is only descended into; migrateIds is called solely on form component
            // configs.
            if (bc instanceof FormComponentConfig) {
                ((FormComponentConfig) bc).migrateIds(map);
            } else if (bc instanceof GroupConfig) {
                applyLookups(map, RowUtils.getChildrenOrEmpty(row));
            }
        }
    }
}
