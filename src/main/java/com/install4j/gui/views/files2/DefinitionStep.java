/*
 * Builds the page where the distribution tree is defined, pairing a FileSetTreePanel with a
 * vertical tool bar of tree actions. The tree supplies every action, and the step groups the
 * insert and create actions behind one drop-down add button. A toggle button is bound to the
 * tree's show-IDs action, and a ToggledListener keeps its selection matched to the tree flag. The
 * Insert key, bound while the tree has focus, presses the add button through ToggleShortcutAction.
 * Activation hands a node refresh to TreeReloadTask on the event thread.
 */
package com.install4j.gui.views.files2;

import com.welneria.framework.gui.StyledPopupMenu;
import com.welneria.framework.gui.KeyBindings;
import com.welneria.framework.gui.KeyStrokes;
import com.welneria.framework.gui.DropDownButton;
import com.welneria.framework.gui.ToolBarButtons;
import com.welneria.framework.gui.toolbar.ToolBarBuilder;
import com.install4j.gui.views.FilesStepView;
import com.install4j.gui.views.FormPanel2;
import com.install4j.gui.views.editors.ShowIdsAction;
import com.install4j.gui.views.fileset.FileSetTreePanel;

import java.awt.GridBagConstraints;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class DefinitionStep extends FormPanel2 {
    private static final String stepId = "install4j.steps.files.definition";
    /**
     * Shared by the add button's tool tip and ToggleShortcutAction's accelerator, so the text
     * shown and the key bound always match.
     */
    static final KeyStroke addShortcut = KeyStrokes.INSERT;

    /**
     * These fields are package-private so that the helper listeners and tasks in this package can
     * reach them.
     */
    FileSetTreePanel tree;
    DropDownButton addButton;
    JToggleButton expandButton;

    public DefinitionStep(FilesStepView filesStepView) {
        super(filesStepView);
    }

    public FileSetTreePanel getTree() {
        return tree;
    }

    @Override
    public String getTabTitle() {
        return "Define Distribution Tree";
    }

    @Override
    public String getDescription() {
        return "In this step, you collect all files and directories that you would like " +
                "to distribute with your media files. Use drag and drop to move entries in the definition tree.";
    }

    @Override
    public void setActive(boolean active) {
        // On activation the node refresh is queued with invokeLater rather than run at once. On
        // deactivation the tree's onActivated is called directly.
        if (active) {
            SwingUtilities.invokeLater(new TreeReloadTask(this));
        } else {
            tree.onActivated();
        }
    }

    @Override
    public void checkContent() {
        // Checking content only refreshes the tree model and does not call the superclass check.
        tree.refreshModel();
    }

    @Override
    protected String getPageTitle() {
        return stepId;
    }

    @Override
    protected void createChildren() {
        super.createChildren();
        tree = new FileSetTreePanel(this);

        // The drop-down lists insert and new-folder first, then a separator, then new-root and
        // new-file-set.
        JPopupMenu addPopupMenu = new StyledPopupMenu();
        addPopupMenu.add(tree.getInsertAction());
        addPopupMenu.add(tree.getNewFolderAction());
        addPopupMenu.addSeparator();
        addPopupMenu.add(tree.getNewRootAction());
        addPopupMenu.add(tree.getNewFileSetAction());
        addButton = new DropDownButton(ToolBarButtons.ADD_ICON, addPopupMenu);
        // The shortcut text for addShortcut is appended to the tip, so the tip advertises the same
        // key that initListeners binds.
        addButton.setToolTipText("Add files and structure to the definition tree" + KeyBindings.getShortcutText(addShortcut));
        ToolBarButtons.configure(addButton);

        ShowIdsAction toggleAction = tree.getShowIdsAction();
        expandButton = new JToggleButton(toggleAction);
        // The initial selection comes from the tree's flag, and ToggledListener keeps the two
        // matched after that.
        expandButton.setSelected(tree.getFlag());
        ToolBarButtons.configure(expandButton);
        toggleAction.addPropertyChangeListener(new ToggledListener(this));
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        // The constraints object is reused for the tool bar, so this top inset applies to both
        // cells.
        gc.insets.top = 5;
        add(tree, gc);

        // gridy stays 0, so the tool bar sits in a second column to the right of the tree. Its
        // weightx of 0 leaves all extra width to the tree, and it fills only vertically.
        gc.gridx = 1;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.VERTICAL;

        ToolBarBuilder standardToolBarBuilder = new ToolBarBuilder(false);
        standardToolBarBuilder.addComponent(addButton, ToolBarBuilder.STANDARD);
        standardToolBarBuilder.addSeparator(ToolBarBuilder.STANDARD);
        standardToolBarBuilder.addAction(tree.getEditEntryAction(), ToolBarBuilder.STANDARD);
        standardToolBarBuilder.addAction(tree.getRenameAction(), ToolBarBuilder.STANDARD);
        standardToolBarBuilder.addAction(tree.getDeleteAction(), ToolBarBuilder.STANDARD);
        standardToolBarBuilder.addAction(tree.getTreeCommandAction(), ToolBarBuilder.STANDARD);

        standardToolBarBuilder.addSeparator(ToolBarBuilder.STANDARD);

        standardToolBarBuilder.addAction(tree.getCutAction(), ToolBarBuilder.STANDARD);
        standardToolBarBuilder.addAction(tree.getCopyAction(), ToolBarBuilder.STANDARD);

        standardToolBarBuilder.addAction(tree.getPasteAction(), ToolBarBuilder.STANDARD);

        // pushes the toggle button to the end of the tool bar
        standardToolBarBuilder.addGlue(ToolBarBuilder.STANDARD);
        standardToolBarBuilder.addComponent(expandButton, ToolBarBuilder.STANDARD);

        add(standardToolBarBuilder.getComponent(), gc);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // WHEN_FOCUSED limits the Insert binding to the moment the tree itself holds focus.
        KeyBindings.register(JComponent.WHEN_FOCUSED, tree.getTree(), new ToggleShortcutAction(this));
    }
}
