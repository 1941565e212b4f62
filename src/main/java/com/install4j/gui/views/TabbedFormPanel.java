/*
 * Form page whose content is a Jide tabbed pane of sub-pages that fills its grid. Validity,
 * activation and content checks go to each page added through addPage, in insertion order. Because
 * each sub-page sits directly in the tabbed pane inside this panel, FormPanel2 can find this host
 * two parents up for errors and selection.
 */
package com.install4j.gui.views;

import com.welneria.framework.gui.TabbedPaneUtils;
import com.install4j.LookAndFeelSetup;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public abstract class TabbedFormPanel extends FormPanel2 {

    /**
     * Assigned in createChildren, which runs from the super constructor. These fields must have no
     * initializers, which would run afterwards and reset them.
     */
    private List pages;

    private JideTabbedPane tabbedPane;

    public TabbedFormPanel(NavigationPanel parentPanel) {
        super(parentPanel);
    }

    public boolean isContentValid() {
        // Stops at the first invalid page; with no pages the result is true.
        for (Iterator iterator = pages.iterator(); iterator.hasNext();) {
            FormPanel2 formPanel = (FormPanel2) iterator.next();
            if (!formPanel.isContentValid()) {
                return false;
            }
        }
        return true;
    }

    public void setActive(boolean active) {
        for (Iterator iterator = pages.iterator(); iterator.hasNext();) {
            FormPanel2 formPanel = (FormPanel2) iterator.next();
            formPanel.setActive(active);
        }
    }

    public void checkContent() {
        for (Iterator iterator = pages.iterator(); iterator.hasNext();) {
            FormPanel2 formPanel = (FormPanel2) iterator.next();
            formPanel.checkContent();
        }
    }

    protected void createChildren() {
        pages = new ArrayList();
        // Built with bottom placement and then switched to top before styling.
        tabbedPane = new JideTabbedPane(JTabbedPane.BOTTOM);
        tabbedPane.setTabPlacement(SwingConstants.TOP);
        LookAndFeelSetup.styleTabs(tabbedPane);
        // Children exist before super.initLayout and this class's initLayout add the pane.
        super.createChildren();
    }

    protected void initLayout() {
        super.initLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridy = 0;
        constraints.gridx = 0;
        constraints.weighty = 1;
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.BOTH;
        add(tabbedPane, constraints);
        TabbedPaneUtils.configure(tabbedPane);
    }

    protected void addPage(FormPanel2 formPanel) {
        // The page gets its border before it is added as a tab.
        LookAndFeelSetup.setPanelBorder(formPanel);
        pages.add(formPanel);
        tabbedPane.add(formPanel.getTabTitle(), formPanel);
    }

    public void selectPage(FormPanel2 page) {
        tabbedPane.setSelectedComponent(page);
    }
}
