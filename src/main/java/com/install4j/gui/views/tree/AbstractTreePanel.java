/*
 * Base panel that pairs a config tree, supplied by the subclass as a TreeSelectionPanel
 * controller, with a card area. The cards show an editor for the selected node or a no-selection
 * or multi-selection message. initialize must run once before use: it creates the controller,
 * buttons and cards, lays out a split pane with the tree and a side toolbar on the left, and
 * registers the keyboard shortcut. activeHandler tracks the tab panel editing the current
 * selection. Its populate is called when the selection moves away, when changes are applied and on
 * deselect, while showNoSelection and showMultiSelection drop it.
 */
package com.install4j.gui.views.tree;

import com.welneria.framework.util.Refreshable;
import com.welneria.framework.gui.ToolBarButtons;
import com.welneria.framework.gui.KeyBindings;
import com.welneria.framework.gui.DropDownButton;
import com.welneria.framework.gui.toolbar.ToolBarBuilder;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.ShowIdsAction;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public abstract class AbstractTreePanel extends JPanel {

    private static final Dimension PANEL_SIZE = new Dimension(300, 300);
    private static final String NO_SELECTION_CARD = "noSelection";
    private static final String MULTI_SELECTION_CARD = "multiSelection";

    /**
     * Package-visible so the helper runnables, listener and action in this package can reach the
     * controller and buttons.
     */
    TreeSelectionPanel controller;
    JButton actionButton;

    JToggleButton toggleButton;

    private JPanel cardPanel;
    private CardLayout cardLayout;
    /**
     * Null at first and after a message card is shown; otherwise the handler editing the current
     * selection.
     */
    private AbstractTabPanel activeHandler;
    private String title;
    private MainFrame context;
    /**
     * Optional; notifyRefresh does nothing when it is null.
     */
    private Refreshable refreshHook;

    public AbstractTreePanel(MainFrame context, Refreshable refreshHook) {
        this.context = context;
        this.refreshHook = refreshHook;
    }

    public MainFrame getContext() {
        return context;
    }

    public TreeSelectionPanel getController() {
        return controller;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
    
    public void showNoSelection() {
        activeHandler = null;

        cardLayout.show(cardPanel, NO_SELECTION_CARD);
    }

    public void showMultiSelection() {
        activeHandler = null;

        cardLayout.show(cardPanel, MULTI_SELECTION_CARD);
    }

    public abstract void showNode(ConfigTreeNode node);
    protected abstract TreeSelectionPanel createController();
    protected abstract String getNoSelectionText();
    protected abstract String getHeaderText();

    protected void initialize() {
        createComponents();
        layoutComponents();
        registerShortcut();
    }

    protected JPanel getCardPanel() {
        return cardPanel;
    }

    protected void showCard(String cardKey) {
        cardLayout.show(cardPanel, cardKey);
    }

    /**
     * When called with the same selected object, this keeps the current handler and ignores the
     * new one. Otherwise the outgoing handler gets populate, the call applyChanges uses to write
     * edits back, before it is replaced. When nothing was active, the new handler is just stored.
     */
    protected void setActiveHandler(Object selectedObject, AbstractTabPanel activeHandler) {
        if (this.activeHandler != null) {
            if (this.activeHandler.getSelectedObject() == selectedObject) {
                // same object is still selected, keep the current handler
                return;
            }
            this.activeHandler.populate();
        }
        this.activeHandler = activeHandler;
    }

    public void refreshSelection() {
        if(activeHandler!=null) {
            activeHandler.restoreSelection();
        }
    }

    /**
     * With refreshTree true, a full refreshAll is queued on the event queue, so the selection is
     * cleared and the no-selection card shown before the rebuild runs. With false, only the
     * existing nodes are refreshed, at once.
     */
    public void updateView(boolean refreshTree) {
        if (refreshTree) {
            SwingUtilities.invokeLater(new RefreshRunnable(this));
        } else {
            controller.refreshNodes();
        }

        controller.getTree().clearSelection();

        showNoSelection();
    }

    /**
     * Unlike showNoSelection, this keeps activeHandler set; it only flushes the handler's edits
     * and clears the tree selection.
     */
    public void deselect() {
        if(activeHandler!=null) {
            activeHandler.populate();
        }

        controller.getTree().clearSelection();
    }

    /**
     * The controller must exist first, since createButton and the toolbar read its actions. The
     * toggle is created only when the controller offers a show-ids action, and a listener keeps it
     * in step with the controller's flag.
     */
    protected void createComponents() {
        controller = createController();

        actionButton = createButton();
        ToolBarButtons.configure(actionButton);

        ShowIdsAction showIdsAction = controller.getShowIdsAction();
        if (showIdsAction != null) {
            toggleButton = new JToggleButton(showIdsAction);
            toggleButton.setSelected(controller.getFlag());
            ToolBarButtons.configure(toggleButton);
            showIdsAction.addPropertyChangeListener(new ToggledPropertyListener(this));
        }

        // The minimum size limits how far the split pane divider can shrink the editor side.
        cardPanel = new JPanel(cardLayout = new CardLayout());
        cardPanel.setPreferredSize(PANEL_SIZE);
        cardPanel.setMinimumSize(PANEL_SIZE);
    }

    protected void registerShortcut() {
        // Only a drop-down insert button gets the new-item accelerator on the focused tree.
        if (actionButton instanceof DropDownButton) {
            KeyBindings.register(JComponent.WHEN_FOCUSED, controller.getTree(), new PressButtonAction(this));
        }
    }

    /**
     * The default button runs the controller's insert action; a subclass returning a
     * DropDownButton here also enables the shortcut.
     */
    protected JButton createButton() {
        return new JButton(controller.getInsertAction());
    }

    protected void layoutComponents() {
        setLayout(new MigLayout("insets 3", "[grow, fill]", "[grow, fill]"));

        add(createTreePane());
        addCards();
    }

    private JPanel createTreePane() {
        JPanel treePane = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        treePane.add(new JLabel(getHeaderText()), gbc);

        gbc.gridy++;
        gbc.insets.bottom = 3;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;

        JPanel selectionPane = createSelectionPane();

        JSplitPane splitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, selectionPane, cardPanel);
        // Extra width goes one third to the tree side and two thirds to the editor cards.
        splitPanel.setResizeWeight(0.33);
        splitPanel.setDividerLocation(0.3);

        treePane.add(splitPanel, gbc);

        gbc.gridy++;
        return treePane;
    }

    private JPanel createSelectionPane() {
        JPanel selectionPane = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.weighty = 1;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.BOTH;
        selectionPane.add(controller, gbc);

        // Same row; the toolbar column takes no extra width and only stretches vertically.
        gbc.gridx = 1;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.VERTICAL;

        ToolBarBuilder toolbar = new ToolBarBuilder(false);
        addToolbarButtons(toolbar);

        selectionPane.add(toolbar.getComponent(), gbc);

        return selectionPane;
    }

    protected void addToolbarButtons(ToolBarBuilder toolbar) {
        toolbar.addButton(actionButton, ToolBarBuilder.PRIMARY);
        toolbar.addAction(controller.getEditEntryAction(), ToolBarBuilder.STANDARD);
        toolbar.addAction(controller.getCopyAction(), ToolBarBuilder.STANDARD);
        toolbar.addAction(controller.getPasteAction(), ToolBarBuilder.STANDARD);
        toolbar.addAction(controller.getDeleteAction(), ToolBarBuilder.STANDARD);

        toolbar.addSeparator(ToolBarBuilder.STANDARD);

        toolbar.addAction(controller.getMoveUpAction(), ToolBarBuilder.STANDARD);
        toolbar.addAction(controller.getMoveDownAction(), ToolBarBuilder.STANDARD);
        toolbar.addAction(controller.getRenameAction(), ToolBarBuilder.STANDARD);

        // The glue separates the editing buttons from the optional show-ids toggle at the end.
        toolbar.addGlue(ToolBarBuilder.STANDARD);

        if (toggleButton != null) {
            toolbar.addButton(toggleButton, ToolBarBuilder.TOGGLE);
        }
    }

    protected void addCards() {
        // CardLayout shows the first card added by default, so the no-selection card is shown
        // explicitly after both are added.
        addCard(MULTI_SELECTION_CARD, "Multiple selection");
        addCard(NO_SELECTION_CARD, getNoSelectionText());
        cardLayout.show(cardPanel, NO_SELECTION_CARD);
    }

    private void addCard(String cardKey, String text) {
        JPanel emptyPanel = new JPanel(new BorderLayout());
        JLabel label = new JLabel(text);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        emptyPanel.add(label, BorderLayout.CENTER);
        cardPanel.add(emptyPanel, cardKey);
    }

    public void notifyRefresh() {
        if (refreshHook != null) {
            refreshHook.refresh();
        }
    }

    public void processSelection() {
        // Calls the controller's selection handler directly, with no event object.
        getController().valueChanged(null);
    }

    /**
     * The pages are left each time the window's project is replaced: the tree is then loaded from
     * the new project, and the shown node is deselected.
     */
    public void setActive(boolean active) {
        // Only deactivation triggers a reload; activation does nothing.
        if (!active) {
            controller.reloadModel();
        }
    }

    /**
     * Writes the edits of the shown node and the tree back to the project.
     */
    public void applyChanges() {
        // Edits of the shown node are flushed first so that refreshModel sees them.
        clearActiveHandler();
        controller.refreshModel();
    }

    public void clearActiveHandler() {
        if(activeHandler!=null) {
            activeHandler.populate();
        }
    }
}
