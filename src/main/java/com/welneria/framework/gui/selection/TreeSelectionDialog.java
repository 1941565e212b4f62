package com.welneria.framework.gui.selection;

import com.jidesoft.swing.SearchableUtils;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.tree.BaseTree;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog that shows a SelectionTreeModel and returns the value of the chosen SelectionNode from
 * showDialog (null when canceled). The description of the selected node is shown below the tree.
 */
public abstract class TreeSelectionDialog extends BaseDialog {
    private SelectionTreeModel treeModel;
    private BaseTree tree;
    private JScrollPane scrollPane;
    private JLabel descriptionLabel;

    protected TreeSelectionDialog(BaseFrame owner) {
        super(owner);
    }

    protected TreeSelectionDialog(BaseDialog owner) {
        super(owner);
    }

    protected abstract SelectionTreeModel createTreeModel();

    protected SelectionTreeCellRenderer createCellRenderer() {
        return new SelectionTreeCellRenderer(this);
    }

    /**
     * Singular name of the selectable items, e.g. "variable".
     */
    protected String getItemName() {
        return "entry";
    }

    /**
     * Title of the dialog; may contain HTML, which is dropped for the window title.
     */
    protected String createTitle() {
        return "Select " + getItemName();
    }

    @Override
    protected String getDialogTitle() {
        return toPlainText(createTitle());
    }

    protected String getTreeTitle() {
        String name = getItemName();
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1) + "s";
    }

    /**
     * Whether typing in the tree opens the quick search.
     */
    protected boolean isSearchable() {
        return false;
    }

    /**
     * Whether all groups are expanded when the dialog is shown.
     */
    protected boolean isExpandedByDefault() {
        return false;
    }

    protected boolean isMultiSelectionAllowed() {
        return false;
    }

    protected boolean isCompact() {
        return false;
    }

    /**
     * Whether the selected entry, given by its text, may be chosen.
     */
    protected boolean acceptEntry(String entryKey) {
        return true;
    }

    /**
     * Turns a node description into the text of the description label.
     */
    protected String formatDescription(String description) {
        return description;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        setTitle(toPlainText(createTitle()));
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        setupComponents();
    }

    /**
     * Creates the model, the tree and the description label; subclasses add their fields after
     * calling super.
     */
    protected void setupComponents() {
        treeModel = createTreeModel();
        tree = new BaseTree(treeModel);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(createCellRenderer());
        tree.getSelectionModel().setSelectionMode(isMultiSelectionAllowed()
                ? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION : TreeSelectionModel.SINGLE_TREE_SELECTION);
        if (!isSearchable()) {
            SearchableUtils.uninstallSearchable(tree.getSearchable());
        }
        scrollPane = new JScrollPane(tree);
        descriptionLabel = new JLabel(" ");
        descriptionLabel.setVerticalAlignment(JLabel.TOP);
    }

    @Override
    protected JComponent createContent() {
        JPanel panel = new JPanel();
        layoutContent(panel, scrollPane);
        return panel;
    }

    /**
     * Default layout: the tree takes the space, the description label and the controls of
     * layoutControls follow below.
     */
    protected void layoutContent(JPanel panel, JScrollPane scrollPane) {
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        panel.add(scrollPane, gbc);
        gbc.gridy++;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets.top = 5;
        JPanel bottomPanel = createBottomPanel();
        if (bottomPanel != null) {
            panel.add(bottomPanel, gbc);
            gbc.gridy++;
        }
        layoutControls(panel, gbc);
    }

    /**
     * The panel below the tree; by default it shows the description of the selected node. Null
     * for none.
     */
    protected JPanel createBottomPanel() {
        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add(descriptionLabel, BorderLayout.CENTER);
        return bottomPanel;
    }

    /**
     * Adds extra controls below the tree; gbc.gridy is the next free row.
     */
    protected void layoutControls(JPanel panel, GridBagConstraints gbc) {
    }

    @Override
    protected JPanel createButtonPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, fillx", "", ""));
        panel.add(getOkButton(), "gapleft push, sg buttons");
        panel.add(getCancelButton(), "sg buttons");
        return panel;
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        tree.addTreeSelectionListener(e -> nodeSelected(getSelectedNode()));
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                    TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                    if (path != null && path.getLastPathComponent() instanceof SelectionNode) {
                        acceptSelection();
                    }
                }
            }
        });
    }

    /**
     * Called when the selection changes; node is null unless a SelectionNode is selected.
     */
    protected void nodeSelected(SelectionNode node) {
        String description = node == null ? null : node.getDescription();
        descriptionLabel.setText(description == null || description.isEmpty() ? " " : formatDescription(description));
        updateOkButton();
    }

    /**
     * Closes the dialog with the current selection if it can be chosen.
     */
    protected void acceptSelection() {
        updateOkButton();
        if (getOkButton().isEnabled()) {
            okPressed();
        }
    }

    protected void updateOkButton() {
        SelectionNode node = getSelectedNode();
        getOkButton().setEnabled(node != null && acceptEntry(String.valueOf(node)));
    }

    public SelectionNode getSelectedNode() {
        TreePath path = tree.getSelectionPath();
        if (path != null && path.getLastPathComponent() instanceof SelectionNode) {
            return (SelectionNode) path.getLastPathComponent();
        }
        return null;
    }

    /**
     * The value of the selected node, or with multi-selection the list of the selected values.
     */
    protected Object getSelection() {
        if (isMultiSelectionAllowed()) {
            List values = new ArrayList();
            TreePath[] paths = tree.getSelectionPaths();
            if (paths != null) {
                for (int i = 0; i < paths.length; i++) {
                    if (paths[i].getLastPathComponent() instanceof SelectionNode) {
                        values.add(((SelectionNode) paths[i].getLastPathComponent()).getValue());
                    }
                }
            }
            return values;
        }
        SelectionNode node = getSelectedNode();
        return node == null ? null : node.getValue();
    }

    /**
     * Shows the dialog modally and returns the selection, or null when canceled.
     */
    public Object showDialog() {
        if (isExpandedByDefault()) {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
            }
        }
        nodeSelected(getSelectedNode());
        setVisible(true);
        return isCanceled() ? null : getSelection();
    }

    public BaseTree getTree() {
        return tree;
    }

    public SelectionTreeModel getSelectionTreeModel() {
        return treeModel;
    }

    private static String toPlainText(String text) {
        return text == null ? null : text.replaceAll("<[^>]*>", "").replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">");
    }
}
