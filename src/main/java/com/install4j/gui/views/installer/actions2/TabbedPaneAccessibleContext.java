/*
 * Accessibility context for TabbedPane, reporting a page-tab list whose children are the pane's
 * tab buttons. It registers on the tab model and announces every selection change. Selection is
 * single: it always reports one selected item and changes it only by selecting another tab.
 */
package com.install4j.gui.views.installer.actions2;

import java.awt.Point;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabbedPaneAccessibleContext extends JComponent.AccessibleJComponent implements AccessibleSelection, ChangeListener {
    final TabbedPane owner;

    public TabbedPaneAccessibleContext(TabbedPane component) {
        // Qualified superclass construction is needed because AccessibleJComponent is an inner
        // class of JComponent and must be bound to the component instance.
        component.super();
        owner = component;
        // Registered here, so each context instance keeps listening for as long as the model
        // exists.
        component.getModel().addChangeListener(this);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Every model change is reported as a selection change, with the model as the new value.
        firePropertyChange(AccessibleContext.ACCESSIBLE_SELECTION_PROPERTY, null, e.getSource());
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.PAGE_TAB_LIST;
    }

    @Override
    public int getAccessibleChildrenCount() {
        return owner.getTabCount();
    }

    @Override
    public Accessible getAccessibleChild(int i) {
        if (i >= 0 && i < owner.getTabCount()) {
            // Children are indexed by tab position in the button list, so they depend on
            // tabButtons keeping the same order as the tabs.
            return (Accessible) (owner.tabButtons.elementAt(i));
        }
        else {
            return null;
        }
    }

    @Override
    public AccessibleSelection getAccessibleSelection() {
        return this;
    }

    @Override
    public Accessible getAccessibleAt(Point p) {
        int tab = owner.getUI().tabForCoordinate(owner, p.x, p.y);
        // A point outside every tab maps to the selected tab; with no selection that index is -1,
        // and getAccessibleChild returns null.
        if (tab == -1) {
            tab = owner.getSelectedIndex();
        }
        return getAccessibleChild(tab);
    }

    @Override
    public int getAccessibleSelectionCount() {
        // The count is fixed at one.
        return 1;
    }

    @Override
    public Accessible getAccessibleSelection(int i) {
        int selectedIndex = owner.getSelectedIndex();
        // Returns null when nothing is selected, whatever i is.
        if (selectedIndex == -1) {
            return null;
        }
        return (Accessible) (owner.tabButtons.elementAt(selectedIndex));
    }

    @Override
    public boolean isAccessibleChildSelected(int i) {
        return i == owner.getSelectedIndex();
    }

    @Override
    public void addAccessibleSelection(int i) {
        // Selecting a child makes it the only selection.
        owner.setSelectedIndex(i);
    }

    @Override
    public void removeAccessibleSelection(int i) {
        // do nothing
    }

    @Override
    public void clearAccessibleSelection() {
        // do nothing
    }

    @Override
    public void selectAllAccessibleSelection() {
        // do nothing
    }
}
