/*
 * Abstract form panel that pairs a tree of installer elements on the left with a card panel on the
 * right. The card panel shows either the editor for the selected element or a message card for no
 * selection, multiple selection, disabled elements, the add-on warning or groups. Subclasses
 * supply the tree, the element list, the editor factory and the no-selection text. The fields
 * selected and currentEditor are shared state: clearSelection empties both, select and showEditor
 * set them, and the queued helper runnables read currentEditor when they run. Validation walks
 * enabled elements and, on the first failure, selects the element and the failing property or tab.
 */
package com.install4j.gui.views.installer.actions2;

import com.welneria.framework.util.BeanAttributes;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.HtmlLabel;
import com.welneria.framework.gui.KeyBindings;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beans.Bean;
import com.install4j.config.InstallerConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.ScreenItem;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.gui.views.FormPanel2;
import com.install4j.gui.views.InstallerStepView;
import com.install4j.gui.views.TabbedFormPanel;
import com.app.splash.ExecutableMode;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public abstract class ElementConfigPanel extends FormPanel2 implements PropertyChangeListener {
    /**
     * The card panel's preferred and minimum size are both this 300x300.
     */
    private static final Dimension CARD_SIZE = new Dimension(300, 300);

    private static final String CARD_NO_SELECTION = "noSelection";
    private static final String CARD_DISABLED = "disabled";
    private static final String CARD_MULTIPLE_SELECTION = "multipleSelection";
    private static final String CARD_ADD_ON_WARNING = "addOnWarning";
    private static final String CARD_GROUP = "group";

    /**
     * Package-visible so ConfigActionListener can reach the tree.
     */
    AbstractActionTreeView elementTree;
    private JPanel cardPanel;
    private CardLayout cardLayout;
    /**
     * May be set while currentEditor stays null, when the add-on warning or disabled card is
     * shown.
     */
    private BeanConfig selected;
    /**
     * Null whenever no element editor is active; SelectPropertyRunnable and SelectTabRunnable
     * dereference it when they run.
     */
    BeanPropertyPanel currentEditor;
    private DisabledNoticePanel disabledPanel;
    private GroupEditor groupPanel;

    protected ElementConfigPanel(InstallerStepView owner) {
        super(owner);
    }

    protected abstract AbstractActionTreeView createTree();

    protected abstract String getNoSelectionMessage();

    protected abstract List getElements();

    protected abstract void showElements(List elements);

    protected abstract BeanPropertyPanel createEditor(BeanConfig beanConfig);

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only "beanChanged" events whose source is this project's installer section trigger a
        // reset.
        if (evt.getSource() == getOwner().getProjectConfig().getInstallerSection()) {
            if (evt.getPropertyName().equals("beanChanged")) {
                Runnable doCheck = new BeanChangeRunnable(this);
                // Runs at once on the event thread and is queued there otherwise, so selection and
                // tree changes always happen on that thread.
                if (EventQueue.isDispatchThread()) {
                    doCheck.run();
                } else {
                    EventQueue.invokeLater(doCheck);
                }
            }
        }
    }

    /**
     * No checks run here; elements are checked through validateElements and validateElement.
     */
    @Override
    protected void validateContent() {
    }

    /**
     * Only commits pending edits of the current editor; the transfer handler calls it before
     * copying elements.
     */
    public void refreshEditor() {
        if (currentEditor != null) {
            currentEditor.commitEdits();
        }
    }

    public AbstractActionTreeView getElementTree() {
        return elementTree;
    }

    public BeanPropertyPanel getCurrentEditor() {
        return currentEditor;
    }

    public GroupEditor getGroupPanel() {
        return groupPanel;
    }

    public Window getParentWindow() {
        return (Window) SwingUtilities.getAncestorOfClass(Window.class, this);
    }

    /**
     * Returns an id only when the selection is a ScreenItem; a null selection fails instanceof and
     * also gives null.
     */
    public String getSelectedId() {
        BeanConfig selected = getSelected();
        if (selected instanceof ScreenItem) {
            return selected.getId();
        }
        return null;
    }

    /**
     * Disabled elements are skipped, and the loop stops at the first element that fails, which
     * validateElement has already reported.
     */
    protected boolean validateElements(List elements) {
        for (Object o : elements) {
            BeanConfig action = (BeanConfig) o;
            if (action.isEnabled()) {
                if (!validateElement(action)) return false;
            }
        }
        return true;
    }

    /**
     * Checks run in this order: the bean descriptor's validator, then the launcher references in
     * the bean's properties, then the config's own validate. A group's children are then checked
     * recursively. Any exception other than BeanValidationException is printed and treated as a
     * pass, so group children are still checked.
     */
    protected boolean validateElement(final BeanConfig action) {
        if (!action.isEnabled()) return true;

        final Bean bean = action.getBean();
        // An element with no bean instance has nothing to check and passes.
        if (bean == null) {
            return true;
        }

        BeanInfo beanInfo = action.getBeanInfo();
        BeanDescriptor beanDescriptor = beanInfo.getBeanDescriptor();
        // The validator comes from the "beanValidator" attribute of the bean descriptor; a null
        // result means the bean has none.
        BeanValidator beanValidator = BeanAttributes.getAttribute(beanDescriptor, "beanValidator", null, BeanValidator.class);

        try {
            if (beanValidator != null) {
                beanValidator.validateBean(bean);
            }
            validateBeanProperties(bean, beanInfo);
            action.validate();
        } catch (BeanValidationException e1) {
            // The form is submitted, this tab is selected when it sits in a TabbedFormPanel, and
            // the element is shown in the tree before the property or tab is chosen.
            getParentPanel().submit();
            if (getParent().getParent() instanceof TabbedFormPanel) {
                selectInParent();
            }
            elementTree.showElement(action);
            String propertyName = e1.getPropertyName();
            String customizerTabName = e1.getCustomizerTabName();
            // A property is chosen only when no customizer tab is named and the property name is
            // not blank; otherwise the tab is chosen, and its name may be null.
            if (customizerTabName == null && propertyName != null && propertyName.trim().length() > 0) {
                // Queued so it runs after showElement has put the failing element into an editor.
                SwingUtilities.invokeLater(new SelectPropertyRunnable(this, propertyName));
            } else {
                SwingUtilities.invokeLater(new SelectTabRunnable(this, customizerTabName));
            }
            // The error is attached to the editor's property view when an editor exists.
            showError(e1.getMessage(), currentEditor != null ? currentEditor.getPropertyView() : null);
            return false;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (action instanceof GroupConfig) {
            for (BeanConfig beanConfig : (List<BeanConfig>) ((GroupConfig) action).getBeanConfigs()) {
                if (!validateElement(beanConfig)) return false;
            }
        }
        return true;
    } // validateElement

    /**
     * Only String properties whose "context" attribute is "serviceLauncher" or
     * "nonServiceLauncher" are checked, and their values are taken as launcher ids. For example, a
     * service property holding the id of an external launcher throws "no longer a service", and
     * any id with no matching launcher throws "has been deleted".
     */
    private void validateBeanProperties(Bean bean, BeanInfo beanInfo) throws BeanValidationException {
        PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
        for (PropertyDescriptor pd : propertyDescriptors) {
            if (pd.getPropertyType() != String.class) continue;
            String context = BeanAttributes.getAttribute(pd, "context", "", String.class);
            boolean isLauncherService = context.equals("serviceLauncher");
            if (!context.equals("nonServiceLauncher") && !isLauncherService) continue;
            String val = (String) readProperty(pd, bean);
            // A null id is skipped only for service launcher properties; for the non-service
            // context it is still looked up.
            if (val != null || !isLauncherService) {
                LauncherConfig launcher = getOwner().getProjectConfig().getLauncherSection().findLauncherById(val);
                if (launcher == null) {
                    throw new BeanValidationException("The selected launcher has been deleted.", pd.getName());
                }
                if (isLauncherService && (launcher.isExternal() || launcher.getExecutableConfig().getExecutableConfig().getExecutableMode() != ExecutableMode.SERVICE)) {
                    throw new BeanValidationException("The selected launcher is no longer a service.", pd.getName());
                }
            }
        }
    }

    /**
     * Calls the descriptor's read method on the bean. It returns null for a null descriptor or
     * bean, and when the call throws, in which case the exception is printed.
     */
    public Object readProperty(final PropertyDescriptor pd, Bean bean) {
        if (pd == null || bean == null) return null;
        Method readMethod = pd.getReadMethod();
        try {
            return readMethod.invoke(bean, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BeanConfig getSelected() {
        return selected;
    }

    public void showMultipleSelection() {
        // The selection is cleared first so the old editor detaches before the card changes.
        clearSelection();
        cardLayout.show(cardPanel, CARD_MULTIPLE_SELECTION);
    }

    /**
     * The editor is shown a null entity before it is dropped, so it lets go of the old element.
     */
    protected void clearSelection() {
        selected = null;
        if (currentEditor != null) {
            currentEditor.showEntity(null);
        }
        currentEditor = null;
    }

    public void showNoSelection() {
        clearSelection();
        cardLayout.show(cardPanel, CARD_NO_SELECTION);
    }

    /**
     * Picks one of three outcomes. If RowUtils.isInstallOnly holds, the add-on warning card is
     * shown. Otherwise, if the element is disabled, the disabled card is shown. Otherwise an
     * editor is opened. Reselecting the same element returns early only when an editor is open and
     * no warning applies, so an install-only element re-shows its warning each time it is
     * selected.
     */
    public void select(BeanConfig action) {
        boolean addOnWarning = RowUtils.isInstallOnly(action);
        if (action == selected && currentEditor != null && !addOnWarning) {
            return;
        }

        clearSelection();
        if (addOnWarning) {
            cardLayout.show(cardPanel, CARD_ADD_ON_WARNING);
            selected = action;
        } else if (showIfDisabled(action)) {
            selected = action;
        } else {
            showEditor(action);
        }
    } // select

    /**
     * For a disabled element it shows the notice card and returns true; the caller then keeps the
     * selection with no editor.
     */
    protected boolean showIfDisabled(BeanConfig beanConfig) {
        if (!beanConfig.isEnabled()) {
            disabledPanel.showDisabledMessage(beanConfig.getType());
            cardLayout.show(cardPanel, CARD_DISABLED);
            return true;
        }
        return false;
    }

    /**
     * Groups reuse the one shared group editor and its card. For other elements this method
     * switches no card, so showing the editor is left to createEditor.
     */
    private void showEditor(BeanConfig action) {
        if (action instanceof GroupConfig) {
            getCardLayout().show(getCardPanel(), CARD_GROUP);
            currentEditor = groupPanel;
        } else {
            currentEditor = createEditor(action);
        }
        // A null from createEditor would throw here.
        currentEditor.showEntity(action);
        selected = action;
    }

    public void finishEditing() {
        if (currentEditor != null) {
            currentEditor.refreshRegistrations();
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        elementTree.updateSelectionActions();
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);

        // On deactivation, tree editing is stopped and the panel is re-registered as a change
        // listener, removing it first so it is never added twice. The selection is then reset. In
        // this class the listener is added only here.
        if (!active) {
            elementTree.stopEditing();
            getOwner().getProjectConfig().getInstallerSection().removeChangeListener(this);
            getOwner().getProjectConfig().getInstallerSection().addChangeListener(this);
            resetSelection();
        }
    }

    @Override
    public void checkContent() {
        // Pending edits are committed before the tree rows are pushed back through
        // refreshElements.
        super.checkContent();
        if (currentEditor != null) {
            currentEditor.commitEdits();
        }
        refreshElements();
    }

    protected CardLayout getCardLayout() {
        return cardLayout;
    }

    protected JPanel getCardPanel() {
        return cardPanel;
    }

    @Override
    protected void createChildren() {
        super.createChildren();
        // The tree and the card panel are built here because initLayout and createCards use both.
        elementTree = createTree();
        cardPanel = createTitledPanel("Configuration");
        cardLayout = new CardLayout();
        cardPanel.setLayout(cardLayout);
        cardPanel.setPreferredSize(CARD_SIZE);
        cardPanel.setMinimumSize(CARD_SIZE);
    }

    @Override
    protected void initLayout() {
        super.initLayout();

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        // The top inset comes from getTopInset so subclasses can change it.
        constraints.insets = new Insets(getTopInset(), 3, 3, 3);
        constraints.weightx = 1.0d;
        constraints.weighty = 1.0d;
        constraints.fill = GridBagConstraints.BOTH;

        add(createContentPanel(), constraints);
        constraints.gridy++;

        // Cards are added to the card panel built in createChildren, and the no-selection card is
        // shown first.
        createCards();

        cardLayout.show(cardPanel, CARD_NO_SELECTION);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Alt+F1 while focus is inside the tree runs the tree's shortcut action.
        KeyBindings.register(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, elementTree, this, new ConfigActionListener(this), KeyEvent.VK_F1, InputEvent.ALT_MASK);
    }

    protected int getTopInset() {
        return 3;
    }

    protected InstallerConfig getInstallerConfig() {
        return getOwner().getProjectConfig().getInstallerSection();
    }

    private JPanel createContentPanel() {
        JPanel contentPanel = new JPanel(new BorderLayout());
        final JPanel treePanel = createTreePanel();
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, treePanel, cardPanel);
        // The tree side takes about a third of any extra width, and the divider is asked to start
        // at 30 percent.
        splitPane.setResizeWeight(0.33);
        splitPane.setDividerLocation(0.3);
        contentPanel.add(splitPane, BorderLayout.CENTER);
        return contentPanel;
    }

    private JPanel createTreePanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1d;
        constraints.weighty = 1d;
        constraints.gridx = 0;
        constraints.gridwidth = 2;
        constraints.fill = GridBagConstraints.BOTH;
        panel.add(elementTree, constraints);
        return panel;
    }

    /**
     * Clears the selection, reloads the tree rows from getElements and shows the no-selection
     * card; BeanChangeRunnable and setActive(false) both use it.
     */
    protected void resetSelection() {
        clearSelection();
        elementTree.setRows(getElements());
        cardLayout.show(cardPanel, CARD_NO_SELECTION);
    }

    /**
     * Defaults to true; a subclass returning false keeps BeanChangeRunnable from calling
     * refreshElements.
     */
    protected boolean shouldRefreshOnBeanChange() {
        return true;
    }

    protected void createCards() {
        disabledPanel = new DisabledNoticePanel();
        cardPanel.add(disabledPanel, CARD_DISABLED);
        // One group editor is created here and reused for every group element.
        groupPanel = new GroupEditor(this);
        getCardPanel().add(groupPanel, CARD_GROUP);
        addCard(CARD_NO_SELECTION, getNoSelectionMessage());
        addCard(CARD_MULTIPLE_SELECTION, "Multiple selection");
        // The text starts with "<html>", so addCard renders it with an HtmlLabel.
        addCard(CARD_ADD_ON_WARNING, "<html><center>Add-on installers <b>only have an installer</b>. Uninstaller, updater<br>" +
                "and custom applications are not supported for add-on installers." +
                "<br><br><br>You can change the installer type on the <b>Update Options</b> tab.");
    }

    /**
     * Each list item must be an ActionRow, and its action is cast to beanClass; a mismatch throws
     * ClassCastException. The result keeps the input's order and size.
     */
    public List castElements(List list, Class beanClass) {
        List actions = new ArrayList(list.size());
        for (Object row : list) {
            BeanConfig action = ((ActionRow) row).getAction();
            actions.add(beanClass.cast(action));
        }
        return actions;
    }

    /**
     * HTML text goes into an HtmlLabel and plain text into a non-wrapping HintLabel, both centred
     * in one growing MigLayout cell.
     */
    protected void addCard(String identifier, String text) {
        JPanel panel = new JPanel(new MigLayout("", "[grow]", "[grow]"));
        if (text.startsWith("<html>")) {
            panel.add(new HtmlLabel(text), "align 50% 50%");
        } else {
            HintLabel label = new HintLabel(text);
            label.setLineWrap(false);
            panel.add(label, "align 50% 50%");
        }
        cardPanel.add(panel, identifier);
    }

    /**
     * Only when the tree is editable, the root row's children (or an empty list) are handed to
     * showElements.
     */
    public void refreshElements() {
        if (elementTree.isEditable()) {
            showElements(RowUtils.getChildrenOrEmpty(elementTree.getRootRow()));
        }
    }

    public void refreshEditorState() {
        if (currentEditor != null) {
            currentEditor.onActivated();
        }
    }

    public void setEditorValues(List beanConfigs, String propertyName) {
        if (currentEditor != null) {
            currentEditor.selectPropertyIfEmpty(beanConfigs, propertyName);
        }
    }
}
