/*
 * A transparent, empty child component that TabbedPane adds to itself when it is built, holding a
 * reference to its owning pane.
 */
package com.install4j.gui.views.installer.actions2;

import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

class TabbedPaneHolder extends JComponent implements UIResource {
    final TabbedPane owner;

    public TabbedPaneHolder(TabbedPane pane) {
        owner = pane;
        setOpaque(false);
    }
}
