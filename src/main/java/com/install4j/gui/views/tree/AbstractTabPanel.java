/*
 * Hosts a styled JideTabbedPane and keeps the tab choice in step with the owning tree panel's
 * title. Selecting a tab writes its title into the context through TabChangeListener. setSelected
 * reads that title back to reselect the matching tab, and it remembers the selected object for
 * restoreSelection.
 */
package com.install4j.gui.views.tree;

import com.welneria.framework.gui.TabbedPaneUtils;
import com.install4j.LookAndFeelSetup;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public abstract class AbstractTabPanel extends JPanel {
    AbstractTreePanel context;
    JideTabbedPane tabPane;
    private Object selectedObject;

    public AbstractTabPanel(AbstractTreePanel context) {
        this.context = context;

        // Order matters here: initLayout and addListeners both use tabPane, which createTabs
        // creates. These overridable calls run before any subclass field initializers.
        createTabs();
        initLayout();
        addListeners();
    }

    public Object getSelectedObject() {
        return selectedObject;
    }

    public AbstractTreePanel getContext() {
        return context;
    }

    public void restoreSelection() {
        if (selectedObject != null) {
            setSelected(selectedObject);
        }
    }

    public void setSelected(Object o) {
        this.selectedObject = o;
        String tab = context.getTitle();
        if (tab != null) {
            int tabCount = tabPane.getTabCount();
            // The loop has no break, so if several tabs share the title the last one ends up
            // selected. A title with no match leaves the tab selection unchanged.
            for (int i = 0; i < tabCount; i++) {
                if (tabPane.getTitleAt(i).equals(tab)) {
                    tabPane.setSelectedIndex(i);
                }
            }
        }
    }

    public abstract void populate();

    protected void createTabs() {
        tabPane = new JideTabbedPane();
        LookAndFeelSetup.styleTabs(tabPane);
    }

    protected void initLayout() {
        setLayout(new BorderLayout());
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        add(tabPane, BorderLayout.CENTER);
        TabbedPaneUtils.configure(tabPane);
    }

    protected void addListeners() {
        tabPane.addChangeListener(new TabChangeListener(this));
    }

    protected void addTab(String name, JPanel panel) {
        LookAndFeelSetup.setPanelBorder(panel);
        tabPane.addTab(name, panel);
    }

    public void clearSelected() {
        this.selectedObject = null;
    }
}
