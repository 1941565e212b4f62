/*
 * Base for one form page shown inside a NavigationPanel. The constructor runs createChildren,
 * initLayout and initListeners in that order, so subclasses build their fields before they are
 * laid out and wired. Listeners from createActionListener call refresh, which marks the owning
 * MainFrame modified and re-runs checkContent. Listeners from createFocusListener ask the parent
 * panel to run onLeave. Errors and page selection go to an enclosing TabbedFormPanel when the page
 * sits in one, and otherwise to the parent NavigationPanel.
 */
package com.install4j.gui.views;

import com.app.gui.fields.FieldDecorator;
import com.welneria.framework.util.Refreshable;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.ProjectConfig;
import com.install4j.config.ProjectConfig2;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.ContextProvider;

import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class FormPanel2 extends JPanel implements FieldDecorator, Refreshable, ContextProvider {
    /**
     * Preferred width of a default JCheckBox, measured once when the class loads.
     */
    protected static final int checkBoxWidth = new JCheckBox().getPreferredSize().width;

    NavigationPanel parentPanel;
    /**
     * Set while refresh runs, so a refresh triggered again during setModified or validation
     * returns at once instead of recursing.
     */
    private boolean applying = false;

    /**
     * The three hooks run inside the super constructor chain, before any subclass field
     * initializers, so subclasses must create their state inside the hooks.
     */
    public FormPanel2(NavigationPanel parentPanel) {
        this.parentPanel = parentPanel;
        createChildren();
        initLayout();
        initListeners();
    }

    public abstract String getTabTitle();

    public abstract String getDescription();

    @Override
    public JComponent wrapTextField(JTextField textField) {
        return getOwner().wrapTextField(textField);
    }

    @Override
    public JComponent wrapTextField(JTextField textField, boolean splashScreen) {
        return getOwner().wrapTextField(textField, splashScreen);
    }

    public void setActive(boolean active) {
    }

    public void checkContent() {
    }

    public boolean isContentValid() {
        return true;
    }

    @Override
    public void refresh() {
        if (applying) {
            return;
        }
        applying = true;
        try {
            // getOwner returns null without a parent panel, so refresh needs one.
            getOwner().setModified(true);
            validateContent();
        } finally {
            applying = false;
        }
    }

    protected void validateContent() {
        checkContent();
    }

    public NavigationPanel getParentPanel() {
        return parentPanel;
    }

    @Override
    public MainFrame getOwner() {
        NavigationPanel parent = getParentPanel();
        // Null when no parent panel was given; the wrapTextField methods use this result directly.
        return parent == null ? null : parent.getContext();
    }

    public void onShown() {

    }

    protected abstract String getPageTitle();

    protected void createChildren() {

    }

    protected void initLayout() {
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setLayout(new GridBagLayout());
        LookAndFeelSetup.applyTitle(this, getPageTitle());
    }

    protected void initListeners() {

    }

    public void showError(String s, JComponent viewToFocus) {
        selectInParent();
        // Two levels up, past the tabbed pane that holds this page, to reach a TabbedFormPanel
        // host if there is one.
        Container parent = getParent().getParent();
        if (parent instanceof TabbedFormPanel) {
            ((TabbedFormPanel) parent).showError(s, viewToFocus);
        } else {
            parentPanel.showError(s, viewToFocus);
        }
    }

    public void selectInParent() {
        // An enclosing TabbedFormPanel takes priority; otherwise a tabbed parent panel selects the
        // page; any other parent does nothing.
        Container parent = getParent().getParent();
        if (parent instanceof TabbedFormPanel) {
            ((TabbedFormPanel) parent).selectPage(this);
        } else if (parentPanel instanceof TabbedNavigationPanel) {
            ((TabbedNavigationPanel) parentPanel).selectPage(this);
        }
    }

    protected FocusListener createFocusListener() {
        return new PageFocusListener(this);
    }

    protected ActionListener createActionListener() {
        return new PageActionListener(this);
    }

    public ProjectConfig getConfigEntry() {
        return getConfiguration().getApplicationsSection();
    }

    public ProjectConfig2 getConfiguration() {
        // Unlike getOwner, this reads parentPanel without a null check.
        return parentPanel.getContext().getProjectConfig();
    }

    protected JLabel createLabel(String s) {
        JLabel label = new JLabel(s);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        return label;
    }

    protected JPanel createTitledPanel(String description) {
        JPanel newPanel = new JPanel(new GridBagLayout());
        // Titled border outside, with 3 pixels of padding between it and the contents.
        newPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(description), BorderFactory.createEmptyBorder(3, 3, 3, 3)));
        return newPanel;
    }
}
