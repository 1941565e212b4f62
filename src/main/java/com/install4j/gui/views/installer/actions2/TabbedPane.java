package com.install4j.gui.views.installer.actions2;

import com.jidesoft.icons.IconsFactory;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.UIResource;

/**
 * A JTabbedPane whose tabs are shown as buttons laid out by ScrollTabLayout. tabButtons and
 * tabTitles run parallel to the model: entry i belongs to tab i, and insertTab and removeTabAt
 * keep all three in step.
 */
public class TabbedPane extends JTabbedPane {
    Vector tabButtons;
    Vector tabTitles;

    int selectionIndex = 0;
    private String[] titles;
    protected ChangeListener changeListener;
    TabbedPaneHolder tabHolder = new TabbedPaneHolder(this);

    int pendingIndex = 0;

    public TabbedPane() {
        super();
        setTabPlacement(SwingConstants.BOTTOM);

        setFocusable(true);
        setOpaque(false);
        tabButtons = new Vector();
        tabTitles = new Vector();
        changeListener = new TabSelectionSync(this);
        // Keeps the selected state of the tab buttons in line with the model's selection.
        getModel().addChangeListener(changeListener);
        add(tabHolder);
        setLayout(createLayout());

        setBorder(UIDefaultsLookup.getBorder("TextField.border"));
        setTabPlacement(SwingConstants.TOP);
    }

    @Override
    public void updateUI() {
        // the JTabbedPane UI is not installed; only the JIDE extension is installed if missing
        if (UIDefaultsLookup.get("Theme.painter") == null) {
            LookAndFeelFactory.installJideExtension();
        }
        doLayout();

        // JTabbedPane's constructor calls updateUI before this class's fields are initialized, so
        // tabButtons can still be null here.
        if (tabButtons != null) {
            for (int i = 0; i < tabButtons.size(); i++) {
                ((AbstractButton) tabButtons.elementAt(i)).updateUI();
            }
        }
        for (int i = 0; i < getTabCount(); i++) {
            Component comp = getComponentAt(i);
            if (comp instanceof JComponent) {
                ((JComponent) comp).updateUI();
            }
        }
    }

    protected LayoutManager createLayout() {
        return new ScrollTabLayout(this);
    }

    protected Action createTabAction(String title, Icon icon) {
        return new TabSelectAction(this, title, icon);
    }

    /**
     * Gets the tab buttons in a vector. The components in the vector are for internal use only.
     *
     * @return button list.
     */
    public Vector getTabButtons() {
        return tabButtons;
    }

    @Override
    public void setSelectedIndex(int index) {
        super.setSelectedIndex(index);
        // lay out again for the new selection
        invalidate();
        doLayout();
    }

    @Override
    public void removeTabAt(int index) {
        // don't allow removing tabs if there are no buttons
        if (getTabButtons().size() == 0) {
            return;
        }

        // indexes is 0..n-1, with entries above the removed index shifted down by one, e.g.
        // removing tab 1 of 4 gives [0, 1, 1, 2].
        if (getTabCount() > 1) { // remove tab and re-select
            int selectedIndex = getSelectedIndex();
            int indexes[] = getTabIndexes();
            for (int i = 0; i < indexes.length; i++) {
                if (indexes[i] > index) {
                    indexes[i]--;
                }
            }

            if (index == selectedIndex) {
                // current selected tab is removed. need to figure out which tab
                // is going to be selected.
                for (int i = 0; i < indexes.length; i++) {
                    if (indexes[i] > selectedIndex) { // the tab after the selected one
                        setSelectedIndex(indexes[i - 1]);
                        break;
                    }
                    else if (indexes[i] < selectedIndex && i == indexes.length - 1) { // no tab after it
                        setSelectedIndex(indexes[i]);
                        break;
                    }
                }

                if (indexes.length == 1) {
                    setSelectedIndex(-1);
                }
            }
        }

        // The button is taken before any removal, so it can still be detached from its parent once
        // its vector slot is gone.
        final AbstractButton tabButton = (AbstractButton) tabButtons.elementAt(index);

        // The vectors shrink only after the model removal, so while it runs they still hold the
        // removed tab's entries.
        super.removeTabAt(index);

        tabButtons.removeElementAt(index);
        if (tabButton.getParent() != null) {
            tabButton.getParent().remove(tabButton);
        }
        tabTitles.removeElementAt(index);
    }

    @Override
    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
        // The model tab goes in first; the button and title are then inserted at the same index to
        // keep the vectors parallel.
        super.insertTab(title, icon, component, tip, index);

        final AbstractButton tabButton = createTabButton(createTabAction(title, icon));

        // Only UIResource buttons are accepted; otherwise an IllegalArgumentException is thrown
        // after the model tab has already been added.
        if (tabButton instanceof UIResource) {
            tabButton.setToolTipText(tip);
            tabButtons.insertElementAt(tabButton, index);
            tabTitles.insertElementAt(title, index);
            // A tab inserted at the selected index starts with its button selected.
            if (index == getSelectedIndex()) {
                tabButton.setSelected(true);
            }
            add(tabButton);
            if (component != null) {
                component.setVisible(true);
            }
        }
        else {
            throw new IllegalArgumentException("The button returned from createButton(Actoin action) method is not an instance of UIResoruce.");
        }
    }

    /**
     * Creates and configures the tab button which serves as the tab label and its button behaviors.
     *
     * @param action input action used to create the tab button.
     * @return The tab button.
     */
    protected AbstractButton createTabButton(Action action) {
        // The button is named after the action's NAME, i.e. the tab title, and always starts with
        // the selected styling.
        final AbstractButton tabButton = new TabButton(this, action);
        tabButton.setName((String) action.getValue(Action.NAME));
        styleSelectedButton(tabButton);
        return tabButton;
    }

    private void checkIndex(int index) {
        // Valid indexes run from 0 to the number of buttons minus 1; the accessors below check
        // against the button vector, not the model.
        if (index >= 0 && index < getTabButtons().size()) {
            return;
        }
        throw new IndexOutOfBoundsException("Index: " + index + ", Tab count: " + getTabButtons().size());
    }

    @Override
    public int getMnemonicAt(int index) {
        checkIndex(index);
        return super.getMnemonicAt(index);
    }

    @Override
    public void setMnemonicAt(int index, int mnemonic) {
        // Each setter updates the tab button before the model, so both show the same value.
        checkIndex(index);
        ((AbstractButton) getTabButtons().get(index)).setMnemonic(mnemonic);
        super.setMnemonicAt(index, mnemonic);
    }

    @Override
    public int getDisplayedMnemonicIndexAt(int index) {
        checkIndex(index);
        return super.getDisplayedMnemonicIndexAt(index);
    }

    @Override
    public void setDisplayedMnemonicIndexAt(int index, int mnemonicIndex) {
        checkIndex(index);
        ((AbstractButton) getTabButtons().get(index)).setDisplayedMnemonicIndex(mnemonicIndex);
        super.setDisplayedMnemonicIndexAt(index, mnemonicIndex);
    }

    @Override
    public void setTitleAt(int index, String title) {
        checkIndex(index);
        final AbstractButton button = (AbstractButton) getTabButtons().get(index);
        if (!"".equals(button.getText())) {
            // we only change the text for button when the old text is not empty
            button.setText(title);
        }
        tabTitles.set(index, title);
        // Drops the stored custom order, so getTitles falls back to tabTitles until setTitles is
        // called again.
        titles = null;
        super.setTitleAt(index, title);
    }

    @Override
    public String getTitleAt(int index) {
        checkIndex(index);
        return super.getTitleAt(index);
    }

    @Override
    public Icon getIconAt(int index) {
        checkIndex(index);
        return super.getIconAt(index);
    }

    @Override
    public void setIconAt(int index, Icon icon) {
        checkIndex(index);
        ((AbstractButton) getTabButtons().get(index)).setIcon(icon);
        super.setIconAt(index, icon);
    }

    @Override
    public Icon getDisabledIconAt(int index) {
        checkIndex(index);
        return super.getDisabledIconAt(index);
    }

    @Override
    public void setDisabledIconAt(int index, Icon disabledIcon) {
        checkIndex(index);
        ((AbstractButton) getTabButtons().get(index)).setDisabledIcon(disabledIcon);
        super.setDisabledIconAt(index, disabledIcon);
    }

    @Override
    public String getToolTipTextAt(int index) {
        checkIndex(index);
        return super.getToolTipTextAt(index);
    }

    @Override
    public void setToolTipTextAt(int index, String toolTipText) {
        checkIndex(index);
        ((AbstractButton) getTabButtons().get(index)).setToolTipText(toolTipText);
        super.setToolTipTextAt(index, toolTipText);
    }

    @Override
    public boolean isEnabledAt(int index) {
        checkIndex(index);
        return super.isEnabledAt(index);
    }

    @Override
    public void setEnabledAt(int index, boolean enabled) {
        checkIndex(index);
        ((AbstractButton) getTabButtons().get(index)).setEnabled(enabled);
        super.setEnabledAt(index, enabled);
    }

    @Override
    public void setForegroundAt(int index, Color foreground) {
        checkIndex(index);
        ((AbstractButton) getTabButtons().get(index)).setForeground(foreground);
        super.setForegroundAt(index, foreground);
    }

    @Override
    public Color getForegroundAt(int index) {
        checkIndex(index);
        return super.getForegroundAt(index);
    }

    @Override
    public void setBackgroundAt(int index, Color background) {
        checkIndex(index);
        ((AbstractButton) getTabButtons().get(index)).setBackground(background);
        super.setBackgroundAt(index, background);
    }

    @Override
    public Color getBackgroundAt(int index) {
        checkIndex(index);
        return super.getBackgroundAt(index);
    }

    Point hitPoint = new Point(0, 0);

    /**
     * One entry per button, mapping each index to itself, e.g. [0, 1, 2] for three tabs.
     */
    protected int[] getTabIndexes() {
        final int size = getTabButtons().size();
        final int[] indexes = new int[size];
        for (int i = 0; i < size; i++) {
            indexes[i] = i;
        }
        return indexes;
    }

    /**
     * Selected style: leading alignment, a 3/6/4/6 margin and a bold button font; the button ends
     * up non-opaque.
     */
    protected void styleSelectedButton(AbstractButton button) {
        button.setOpaque(true);
        button.setHorizontalAlignment(SwingConstants.LEADING);

        button.setMargin(new Insets(3, 6, 4, 6));
        if (button instanceof JideButton) {
            ((JideButton) button).setButtonStyle(JideButton.TOOLBOX_STYLE);
        }
        button.setFont(UIDefaultsLookup.getFont("Button.font").deriveFont(Font.BOLD));
        button.setOpaque(false);
    }

    /**
     * Unselected style: centered with no margin; the font is left unchanged.
     */
    protected void styleUnselectedButton(AbstractButton button) {
        button.setOpaque(false);
        button.setHorizontalAlignment(SwingConstants.CENTER);
        button.setMargin(new Insets(0, 0, 0, 0));
        // we don't need to set font when button is not selected
        if (button instanceof JideButton) {
            ((JideButton) button).setButtonStyle(JideButton.TOOLBAR_STYLE);
        }
    }

    /**
     * True while reorderTabs removes and reinserts all tabs.
     */
    boolean updatingTabs = false;

    /**
     * Rebuilds every tab in the order of newOrder, keeping icon, component, tip and mnemonic.
     * counter advances only when a title matches, so newOrder must hold at least as many existing
     * titles as there are tabs.
     */
    private void reorderTabs(String[] newOrder) {
        Icon[] icons = new Icon[getTabButtons().size()];
        Component[] components = new Component[getTabButtons().size()];
        String[] titles = new String[getTabButtons().size()];
        String[] tips = new String[getTabButtons().size()];
        int[] mnemonics = new int[getTabButtons().size()];
        int counter = 0;
        for (int i = 0; i < titles.length; i++) {
            String title = newOrder[counter];
            int index = tabTitles.indexOf(title);
            if (index != -1) {
                titles[i] = (String) tabTitles.get(index);
                icons[i] = getIconAt(index);
                components[i] = getComponentAt(index);
                tips[i] = getToolTipTextAt(index);
                mnemonics[i] = getMnemonicAt(index);
                counter++;
            }
        }

        // recreate all the tabs
        updatingTabs = true;
        try {
            // Removes from the last index down, so the remaining indexes stay valid.
            for (int i = getTabButtons().size() - 1; i >= 0; i--) {
                removeTabAt(i);
            }
            int selectedIndex = -1;
            for (int i = 0; i < titles.length; i++) {
                insertTab(titles[i], icons[i], components[i], tips[i], i);
                // Only the first inserted tab, index 0, is recorded for selection.
                if (selectedIndex == -1) {
                    selectedIndex = i;
                }
            }
            // mnemonics are set after all tabs have been inserted
            for (int i = 0; i < mnemonics.length; i++) {
                setMnemonicAt(i, mnemonics[i]);
            }
            if (selectedIndex != -1) {
                setSelectedIndex(selectedIndex);
            }
        }
        finally {
            // The flag is cleared and the layout redone even if rebuilding throws.
            updatingTabs = false;
            doLayout();
        }

        // Listeners are notified once, after the whole rebuild.
        fireStateChanged();
    }

    /**
     * Turns Vector into array.
     *
     * @param v vector
     * @return array
     */
    protected String[] vectorToArray(Vector v) {
        String s[] = new String[v.size()];
        v.toArray(s);
        return s;
    }

    /**
     * Gets the tab titles arranged in the order in which they are displayed. If no order was specified, the titles are returned in the order in which the tabs were added.
     *
     * @return the tab titles
     */
    public String[] getTitles() {
        // A clone is returned, so callers cannot change the stored order.
        return titles == null ? vectorToArray(tabTitles) : titles.clone();
    }

    /**
     * Specifies the ordering in which the tabs should be arranged.
     *
     * @param titles the tab titles, in the order in which they should be arranged.
     * @throws IllegalArgumentException if a title does not belong to a tab of this pane, or if there
     *                                  are fewer titles than tabs
     */
    public void setTitles(String[] titles) {
        // Every title must match an existing tab and every tab needs a title; the checks complete
        // before anything is stored or moved, so bad titles leave the pane unchanged.
        if (titles.length < getTabCount()) {
            throw new IllegalArgumentException("The \"titles\" array has " + titles.length + " entries, but the tabbed pane has " + getTabCount() + " tabs.");
        }
        for (String title : titles) {
            boolean found = false;
            for (int j = 0; j < getTabCount(); j++) {
                if (getTitleAt(j).equals(title)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new IllegalArgumentException("The \"" + title + "\" tab specified in the \"titles\" array doesn't exist in the tabbed pane.");
            }
        }

        // The array is stored as passed, not copied.
        this.titles = titles;
        reorderTabs(this.titles);
    }

    private Component selectedComponent;

    protected Component getShownComponent() {
        return selectedComponent;
    }

    /**
     * Hides the previously shown component if it belongs to this pane and shows the given one.
     *
     * @param selected the new component to show
     */
    protected void setShownComponent(Component selected) {
        // The previous component is hidden only while this pane is still its parent; one moved
        // elsewhere keeps its visibility.
        if (this.selectedComponent != null && this.selectedComponent != selected && selectedComponent.getParent() == this) {
            selectedComponent.setVisible(false);
        }
        if (selected != null && !selected.isVisible()) {
            selected.setVisible(true);
        }
        this.selectedComponent = selected;
    }

    /**
     * Requests focus for the shown component.
     *
     * @return true if focus request succeeded, otherwise false.
     */
    boolean focusSelectedComponent() {
        Component selectedComponent = getShownComponent();
        // Returns true once a focus request has been made for a focusable component, without
        // knowing whether focus actually arrives.
        if (selectedComponent != null && selectedComponent.isFocusable()) {
            JideSwingUtilities.compositeRequestFocus(selectedComponent);
            return true;
        }
        return false;
    }

    /**
     * Read icon from image file
     *
     * @param imageName file name
     * @return icon
     */
    protected ImageIcon loadIcon(String imageName) {
        return IconsFactory.getImageIcon(TabbedPane.class, imageName); //$NON-NLS-1$
    }

    /**
     * Returns the <code>AccessibleContext</code> associated with this tabbed pane, a <code>TabbedPaneAccessibleContext</code>
     * that is created if necessary.
     *
     * @return the AccessibleContext of this tabbed pane
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new TabbedPaneAccessibleContext(this);
        }
        return accessibleContext;
    }
}
