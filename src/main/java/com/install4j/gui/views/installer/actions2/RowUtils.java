/*
 * Static helpers for action tree rows: a null-safe children list, an ancestor test, a recursive
 * count of actions of one bean type, and the install-only check that ActionRow uses to hide
 * children.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.config.ProjectConfig2;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.MergedProjectLink;
import com.install4j.gui.views.installer.application.ScreenTreeUtil;
import com.jidesoft.grid.ExpandableRow;

import java.util.Collections;
import java.util.List;

public class RowUtils {

    private RowUtils() {}

    public static List getChildrenOrEmpty(ExpandableRow row) {
        List list = row.getChildren();
        if (list == null) {
            // Collections.emptyList is immutable, so callers must not add to the returned list.
            list = Collections.emptyList();
        }
        return list;
    }

    /**
     * True only when the installer section type is 2 and the bean is an ApplicationConfig whose id does
     * not map to INSTALL.
     */
    public static boolean isInstallOnly(BeanConfig action) {
        // Precondition: the bean's context must be a ProjectConfig2, or the cast throws.
        return ((ProjectConfig2) action.getContext()).getInstallerSection().getInstallerType() == 2
            && action instanceof ApplicationConfig
            && ApplicationType.fromLookupKey(action.getId()) != ApplicationType.INSTALL;
    }

    public static boolean isAncestorOf(ExpandableRow row, ExpandableRow ancestor) {
        // The walk starts at row itself, so a row counts as its own ancestor; a null row gives
        // false.
        ExpandableRow parent = row;
        while (parent != null) {
            if (parent == ancestor) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    public static int countActions(ActionRow row, BeanType type) {
        if (row == null) {
            return 0;
        }
        BeanConfig bean = row.getAction();
        // A merged project link is not counted itself. Its target row is looked up from this row
        // and counted in its place, and a missing target counts zero through the null check.
        if (bean instanceof MergedProjectLink) {
            MergedProjectLink link = (MergedProjectLink) bean;
            String linkContainer = link.initializeBean();
            ActionRow rowFromParent = ScreenTreeUtil.findNodeFromParent(linkContainer, row);
            return countActions(rowFromParent, type);
        }
        else if (!(bean instanceof GroupConfig) && bean.getType() == type) {
            return row.isInherited() ? 0 : 1;
        } else {
            int result = 0;
            for (ActionRow actionRow : (List<ActionRow>) getChildrenOrEmpty(row)) {
                result += countActions(actionRow, type);
            }
            return result;
        }
    }
}
