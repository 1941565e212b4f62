/*
 * Styles the scroll pane around the description area when that area is placed in a viewport. It
 * makes the scroll pane and viewport transparent and, when the theme allows, gives the pane the
 * description background color.
 */
package com.install4j.gui.views.installer.dialogs;

import com.welneria.framework.gui.HtmlTextPane;
import com.welneria.framework.gui.TabbedPaneUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

class DescriptionScrollListener implements HierarchyListener {
    final HtmlTextPane descriptionArea;
    final CustomPropertyPane owner;

    DescriptionScrollListener(CustomPropertyPane owner, HtmlTextPane descriptionArea) {
        this.owner = owner;
        this.descriptionArea = descriptionArea;
    }

    public void hierarchyChanged(HierarchyEvent e) {
        // Reacts only to parent changes, and ignores showing and displayability changes.
        if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
            Component changedParent = e.getChangedParent();
            if (changedParent instanceof JViewport) {
                // Acts only when this viewport belongs to the description area, not to some other
                // scrolled component.
                if (((JViewport)changedParent).getView() == descriptionArea) {
                    JScrollPane parent = (JScrollPane) changedParent.getParent();
                    // The scroll pane and viewport are made transparent so the background beneath
                    // them shows through.
                    parent.setOpaque(false);
                    ((JViewport)changedParent).setOpaque(false);
                    if (((InstallerPropertyTable)owner.getPropertyTable()).getBackgroundEnabled() && TabbedPaneUtils.hasCustomBackground()) {
                        Color color = TabbedPaneUtils.getDescriptionBackground();
                        // Black is treated as no usable color, and the background is left as it
                        // was.
                        if (!color.equals(Color.BLACK)) {
                            parent.setBackground(color);
                        }
                    }
                }
            }
        }
    }
}
