/*
 * Base view panel with a white header, a CardLayout body and back/forward navigation. The header
 * holds a bold title, icon buttons and a description label. The body shows either the content card
 * or a blank disabled card. The constructor runs initBeforeLayout, initComponents,
 * layoutComponents, afterLayout and afterInit in that order, and subclasses extend these hooks.
 * The three ViewSwitchActions come from the caller: back and forward are wrapped for the buttons,
 * and submit is fired by submit() and before every error message. refresh removes the MainFrame
 * menu and toolbar buttons, then picks the card from isDisabled.
 */
package com.install4j.gui.views;

import com.welneria.framework.util.DelegatingAction;
import com.welneria.framework.util.SystemInfo;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.ToolBarButtons;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.MainFrame;
import com.install4j.gui.actions.SwitchViewAction;
import com.install4j.gui.actions.ViewSwitchAction;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

public abstract class NavigationPanel extends JPanel {
    private static final Icon backwardIcon = LookAndFeelSetup.loadIcon("browser_backward_32.png");
    private static final Icon forwardIcon = LookAndFeelSetup.loadIcon("browser_forward_32.png");

    /**
     * Card names used both when filling the card panel and when switching cards.
     */
    private static final String disabledCard = "disabled";
    private static final String contentCard = "content";

    /**
     * Navigation buttons are fixed at 40 by 40 pixels for their preferred, minimum and maximum
     * size.
     */
    private static final Dimension buttonSize = new Dimension(40, 40);

    /**
     * Shared by all instances and created once, so the first panel's description font sets the
     * reduced size for every panel.
     */
    private static Font smallFont = null;

    private MainFrame context;

    private ViewSwitchAction forwardAction;
    private ViewSwitchAction submitAction;
    private ViewSwitchAction backwardAction;

    private JLabel titleLabel;
    private JButton backwardButton;
    private JButton forwardButton;
    private HintLabel descriptionArea;

    private JPanel cardPanel;
    private CardLayout cardLayout;

    /**
     * Hooks run before subclass field initializers, which is why subclasses set up their fields
     * inside the hooks.
     */
    public NavigationPanel(MainFrame context, ViewSwitchAction backwardAction, ViewSwitchAction submitAction, ViewSwitchAction forwardAction) {
        this.context = context;
        this.backwardAction = backwardAction;
        this.submitAction = submitAction;
        this.forwardAction = forwardAction;
        initBeforeLayout();
        initComponents();
        layoutComponents();
        afterLayout();
        afterInit();
    }

    public abstract String getTitle();

    protected abstract String getLabelText();

    protected abstract String getDescription();

    public String getCurrentTitle() {
        return getTitle();
    }

    public void refresh() {
        context.removeMenu();
        context.removeToolBarButtons();
        if (isDisabled()) {
            // cardLayout and cardPanel exist only after layoutComponents has run, so refresh needs
            // construction to be complete.
            cardLayout.show(cardPanel, disabledCard);
        } else {
            cardLayout.show(cardPanel, contentCard);
        }
    }

    public void setPanelEnabled(boolean enabled) {

    }

    public void onVisibilityChanged(boolean b) {
    }

    public void propagateEnabled(boolean enabled) {
    }

    public void onLeave() {
    }

    public void selectTab(boolean last) {
    }

    public MainFrame getContext() {
        return context;
    }

    public ViewSwitchAction getSubmitAction() {
        return submitAction;
    }

    public void showError(String s, JComponent viewToFocus) {
        // The current view is submitted before the warning dialog, and the given component gets
        // focus after it closes.
        submit();
        LookAndFeelSetup.showMessage(context, s, JOptionPane.WARNING_MESSAGE);
        if (viewToFocus != null) {
            viewToFocus.requestFocus();
        }
    }

    protected void initBeforeLayout() {
    }

    protected void initComponents() {
        titleLabel = new JLabel(getLabelText());
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 15f));

        // Calls the overridable create actions, so subclass state they use must exist before this
        // method runs.
        backwardButton = createNavButton(createBackwardAction(), backwardIcon);
        forwardButton = createNavButton(createForwardAction(), forwardIcon);

        descriptionArea = new HintLabel();
        if (SystemInfo.prefersSmallFonts()) {
            if (smallFont == null) {
                Font font = descriptionArea.getFont();
                // Two points below the label font, for example 13 becomes 11, and always plain.
                smallFont = new Font(font.getName(), Font.PLAIN, font.getSize() - 2);
            }
            descriptionArea.setFont(smallFont);
        }

        // Room for two lines plus 10 pixels, for example 12 * 2 + 10 = 34; the height is fixed
        // while the width can grow without bound.
        int size = descriptionArea.getFont().getSize() * 2 + 10;
        descriptionArea.setMinimumSize(new Dimension(100, size));
        descriptionArea.setPreferredSize(new Dimension(100, size));
        descriptionArea.setMaximumSize(new Dimension(Integer.MAX_VALUE, size));

        // Calls the abstract getDescription during construction, before subclass constructors have
        // run.
        updateDescription();
    }

    protected void updateDescription() {
        descriptionArea.setText(getDescription());
    }

    protected ViewSwitchAction getForwardAction() {
        return forwardAction;
    }

    protected ViewSwitchAction getBackwardAction() {
        return backwardAction;
    }

    protected Action createBackwardAction() {
        // Null when no backward view was given; createNavButton then shows a disabled button. The
        // flag passed is true here and false for forward.
        return backwardAction != null ? new DelegatingAction(backwardAction, null, new SwitchViewAction(backwardAction, getContext(), true), null) : null;
    }

    protected Action createForwardAction() {
        return forwardAction != null ? new DelegatingAction(forwardAction, null, new SwitchViewAction(forwardAction, getContext(), false), null) : null;
    }

    protected void layoutComponents() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createLoweredBevelBorder());
        add(createHeaderPanel(), BorderLayout.NORTH);
        add(createCardPanel(), BorderLayout.CENTER);
    }

    protected void afterLayout() {
    }

    protected void afterInit() {
    }

    protected JPanel createHeaderPanel() {
        JPanel headerPanel = new JPanel(new GridBagLayout());
        headerPanel.setBackground(Color.white);
        headerPanel.setOpaque(true);
        GridBagConstraints constraints = new GridBagConstraints();
        // Row 0 holds the stretching title and the right-aligned toolbar; row 1 the description;
        // row 2 a separator across both columns.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(3, 8, 3, 3);
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;

        headerPanel.add(titleLabel, constraints);
        constraints.weightx = 0;
        constraints.gridx = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.EAST;

        JToolBar toolBar = createToolBar();
        headerPanel.add(toolBar, constraints);

        // gridwidth is still 1, so the description spans only the title column.
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        headerPanel.add(descriptionArea, constraints);

        constraints.gridy = 2;
        constraints.gridwidth = 2;
        constraints.insets = new Insets(8, 0, 0, 0);
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        headerPanel.add(new JSeparator(), constraints);
        return headerPanel;
    }

    protected JPanel createCardPanel() {
        // The layout is kept in a field so refresh can switch cards later.
        cardPanel = new JPanel(cardLayout = new CardLayout());

        cardPanel.add(createContentPanel(), contentCard);
        cardPanel.add(new JPanel(), disabledCard);
        // Initial card follows isDisabled, the same rule refresh applies.
        cardLayout.show(cardPanel, isDisabled() ? disabledCard : contentCard);

        return cardPanel;
    }

    protected boolean isDisabled() {
        return false;
    }

    protected JPanel createContentPanel() {
        return new JPanel();
    }

    protected void setComponentsEnabled(Component[] components, boolean b) {
        // A null array is a no-op; null elements are not checked.
        if (components == null) {
            return;
        }
        for (Component component : components) {
            component.setEnabled(b);

        }
    }

    public void submit() {
        // Fires the submit action with this panel as the source, id 0 and no command string.
        submitAction.actionPerformed(new ActionEvent(this, 0, null));
    }

    private JToolBar createToolBar() {
        JToolBar toolBar = new JToolBar();
        toolBar.setBackground(Color.white);
        toolBar.setOpaque(true);
        toolBar.setBorder(null);
        toolBar.add(backwardButton);
        toolBar.add(forwardButton);
        toolBar.setFloatable(false);
        return toolBar;
    }

    private JButton createNavButton(Action action, Icon icon) {
        JButton button = new JButton();
        if (action != null) {
            button.setAction(action);
            // setIcon comes after setAction because setAction replaces the icon with the action's
            // own.
            button.setIcon(icon);
        } else {
            button.setIcon(icon);
            button.setEnabled(false);
        }
        // Text and tooltip are cleared after setAction, which copies them from the action, so the
        // button shows only its icon.
        button.setText(null);
        button.setPreferredSize(buttonSize);
        button.setMinimumSize(buttonSize);
        button.setMaximumSize(buttonSize);
        button.setToolTipText(null);
        ToolBarButtons.configure(button);
        button.setOpaque(true);
        // Not focusable, so a click leaves keyboard focus in the form field being edited.
        button.setFocusable(false);
        return button;
    }
}
