/*
 * Navigation view whose content card is a tabbed pane of FormPanel2 pages. The back and forward
 * buttons use TabNavigationAction with steps of -1 and +1, wrapping the base view-switch actions.
 * Each tab change fires refresh, which calls onShown on the selected page, retitles the pane,
 * updates both tab actions and reloads the description. onLeave runs checkContent on every page.
 * allValid requires every page to report valid content.
 */
package com.install4j.gui.views;

import com.welneria.framework.gui.TabbedPaneUtils;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.MainFrame;
import com.install4j.gui.actions.TabNavigationAction;
import com.install4j.gui.actions.TabSwitchAction;
import com.install4j.gui.actions.ViewSwitchAction;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public abstract class TabbedNavigationPanel extends NavigationPanel {

    /**
     * Created in initComponents, not by initializers, because it runs from the super constructor
     * before initializers.
     */
    private List pages;

    private JTabbedPane tabbedPane;

    private TabNavigationAction nextAction;
    private TabNavigationAction previousAction;

    public TabbedNavigationPanel(MainFrame context, ViewSwitchAction backwardAction, ViewSwitchAction submitAction, ViewSwitchAction forwardAction) {
        super(context, backwardAction, submitAction, forwardAction);
    }

    public String getCurrentTitle() {
        // No tab is selected while no pages exist, so the view's own title is used.
        FormPanel2 formPanel = (FormPanel2) tabbedPane.getSelectedComponent();
        if (formPanel != null) {
            return formPanel.getPageTitle();
        }
        return getTitle();
    }

    public TabSwitchAction[] onDone() {
        // One action per child component, each paired with the tab title at the same index.
        TabSwitchAction[] tabSwitchActions = new TabSwitchAction[tabbedPane.getComponentCount()];
        for (int i = 0; i < tabSwitchActions.length; i++) {
            tabSwitchActions[i] = new TabSwitchAction(this, (FormPanel2) tabbedPane.getComponent(i), tabbedPane.getTitleAt(i));
        }
        return tabSwitchActions;
    }

    protected Action createForwardAction() {
        // Kept for refresh. This is called from NavigationPanel.initComponents, so tabbedPane must
        // already exist.
        return nextAction = new TabNavigationAction(super.createForwardAction(), tabbedPane, +1);
    }

    protected Action createBackwardAction() {
        return previousAction = new TabNavigationAction(super.createBackwardAction(), tabbedPane, -1);
    }

    /**
     * Empty when no tab is selected, which is the case during construction before any page is
     * added.
     */
    protected final String getDescription() {
        FormPanel2 selectedComponent = (FormPanel2) tabbedPane.getSelectedComponent();
        if (selectedComponent != null) {
            return selectedComponent.getDescription();
        }
        return "";
    }

    public void selectTab(boolean last) {
        if (last) {
            // Last tab is count minus one, for example index 3 of four tabs.
            tabbedPane.setSelectedIndex(tabbedPane.getTabCount() - 1);
        } else {
            tabbedPane.setSelectedIndex(0);
        }
    }

    public void selectPage(FormPanel2 page) {
        tabbedPane.setSelectedComponent(page);
    }

    public void refresh() {
        // Base refresh clears the menu and toolbar and picks the card before the page-specific
        // updates.
        super.refresh();
        FormPanel2 selectedComponent = (FormPanel2) tabbedPane.getSelectedComponent();
        // Needs a selected tab, which adding a first page to a JTabbedPane provides.
        selectedComponent.onShown();
        LookAndFeelSetup.applyTitle(tabbedPane, selectedComponent.getPageTitle());
        nextAction.updateEnabled();
        previousAction.updateEnabled();
        updateDescription();
    }

    public boolean allValid() {
        for (Iterator i = pages.iterator(); i.hasNext();) {
            FormPanel2 formPanel = (FormPanel2) i.next();
            if (!formPanel.isContentValid()) {
                return false;
            }
        }
        return true;
    }

    public void propagateEnabled(boolean enabled) {
        for (Iterator iterator = pages.iterator(); iterator.hasNext();) {
            FormPanel2 formPanel = (FormPanel2) iterator.next();
            // Enabling the view is passed on as each page's active state.
            formPanel.setActive(enabled);
        }
    }

    public void onLeave() {
        for (Iterator iterator = pages.iterator(); iterator.hasNext();) {
            FormPanel2 formPanel = (FormPanel2) iterator.next();
            formPanel.checkContent();
        }
    }

    protected void initComponents() {
        pages = new ArrayList();
        // Must exist before super.initComponents, which creates the tab navigation actions that
        // reference it.
        tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
        tabbedPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        super.initComponents();
    }

    protected void layoutComponents() {
        super.layoutComponents();
        TabbedPaneUtils.configure(tabbedPane);
    }

    protected void afterLayout() {
        super.afterLayout();
        // Registered after layout, so every later selection change, including ones caused by
        // adding pages, triggers refresh.
        tabbedPane.addChangeListener(new TabChangeListener(this));
    }

    protected void addPage(FormPanel2 formPanel) {
        pages.add(formPanel);
        tabbedPane.add(formPanel.getTabTitle(), formPanel);
    }

    protected JPanel createContentPanel() {
        // The tabbed pane fills the content card; the disabled card stays an empty panel.
        JPanel panel = super.createContentPanel();
        panel.setLayout(new BorderLayout());
        panel.add(tabbedPane, BorderLayout.CENTER);
        return panel;
    }
}
