/*
 * Shows preferences as tabs, one per page, and keeps the list of pages it loads and saves
 * together. Pages are added while the components are created. Each showing reloads every page, and
 * OK saves the pages in order and closes only when all of them succeed.
 */
package com.welneria.framework.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Preferences dialog with one tab per page. Subclasses add their pages in initPages. Showing the
 * dialog loads the settings of all pages, OK saves them.
 */
public abstract class AbstractPreferencesDialog extends BaseDialog {
    private final List<AbstractPreferencesPage> pages = new ArrayList<>();
    private JTabbedPane tabbedPane;

    protected AbstractPreferencesDialog(BaseFrame owner) {
        super(owner);
    }

    public BaseFrame getParentFrame() {
        return (BaseFrame)getOwner();
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // The tabbed pane must exist before initPages, since addPage adds each page to it as a
        // tab.
        tabbedPane = new JTabbedPane();
        initPages();
    }

    /**
     * Adds the pages with addPage.
     */
    protected void initPages() {
    }

    protected void addPage(String title, AbstractPreferencesPage page) {
        page.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        pages.add(page);
        tabbedPane.addTab(title, page);
    }

    /**
     * A titled panel whose components are stacked vertically.
     */
    public JPanel createSectionPanel(String title) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createTitledBorder(title));
        return panel;
    }

    @Override
    protected JComponent createContent() {
        return tabbedPane;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // Loading before the window appears makes the pages show the current settings, not
            // values left from an earlier showing.
            for (AbstractPreferencesPage page : pages) {
                page.loadSettings();
            }
        }
        super.setVisible(visible);
    }

    @Override
    protected void okPressed() {
        for (AbstractPreferencesPage page : pages) {
            // Stops at the first page that refuses and selects its tab, keeping the dialog open;
            // with three pages where the second fails, the first is already saved and the third is
            // not tried.
            if (!page.saveSettings()) {
                tabbedPane.setSelectedComponent(page);
                return;
            }
        }
        super.okPressed();
    }
}
