/*
 * Swing panel with a list of variable names above a tree showing where the selected name is bound.
 * loadConfig runs a BindingCollector on a CollectorWorker while an overlay shows a spinner over
 * the list. When collection finishes the list is filled, and each list selection rebuilds the tree
 * through BindingTree and expands it fully. The Go To action hands the selected tree path to the
 * BindingSelectionHandler. Several fields are package-private because the renderer, worker and
 * listener classes read and write them directly.
 */
package com.install4j.gui.views.bindings;

import com.welneria.framework.gui.list.ExtendedList;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.variable.ClassTyped;
import com.install4j.config.variable.ClassVariable;
import com.install4j.config.variable.TypedVariableList;
import com.install4j.gui.views.editors.FlagSource;
import com.install4j.gui.views.a.tree.ConfigTree;
import com.install4j.gui.views.a.tree.ObjectNode;
import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.InfiniteProgressPanel;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

public class BindingSelectionPanel extends JPanel {

    /**
     * Matches the grey used in the Binding.describe markup.
     */
    static final Color GREY = new Color(128, 128, 128);

    private FlagSource flagSource;
    private BindingSelectionHandler selectionHandler;
    /**
     * May be null; list double-click and selection refresh are then not wired.
     */
    BindingDialogListener dialog;

    JList variableList;

    DefaultOverlayable overlay;
    private JScrollPane listScroll;
    InfiniteProgressPanel progressPanel;
    private JPanel analyzingPanel;
    private BindingTree treeModel;
    private ConfigTree bindingTree;
    private JScrollPane treeScroll;
    /**
     * Null before and during collection; set by CollectorWorker.done.
     */
    BindingCollector collector;

    ApplicationConfig config;
    private JPopupMenu popupMenu;
    GoToSelectionAction goToAction;

    private JButton goToButton;
    /**
     * skipPredefined and configuration are read when the worker's collection runs, so set them
     * before calling loadConfig.
     */
    boolean skipPredefined = false;
    TypedVariableList configuration;

    public BindingSelectionPanel(FlagSource flagSource, BindingSelectionHandler selectionHandler, BindingDialogListener dialog) {
        this.flagSource = flagSource;
        this.selectionHandler = selectionHandler;
        this.dialog = dialog;
        // Order matters: layout and listeners use the components that initComponents creates.
        initComponents();
        layoutComponents();
        addListeners();
    }

    public void setSkipPredefined(boolean skipPredefined) {
        this.skipPredefined = skipPredefined;
    }

    private void initComponents() {
        variableList = new ExtendedList(new DefaultListModel());
        variableList.setCellRenderer(new BindingLabelRenderer(this));
        listScroll = new JScrollPane(variableList);

        analyzingPanel = new JPanel(new BorderLayout(5, 0));
        analyzingPanel.setOpaque(false);
        progressPanel = new InfiniteProgressPanel();
        analyzingPanel.add(progressPanel, BorderLayout.WEST);
        analyzingPanel.add(new JLabel("Analyzing ..."), BorderLayout.CENTER);
        // The spinner is made square, with each side equal to the preferred height of the
        // analyzing row.
        int h = analyzingPanel.getPreferredSize().height;
        progressPanel.setPreferredSize(new Dimension(h, h));

        overlay = new DefaultOverlayable(listScroll, analyzingPanel);

        treeModel = new BindingTree();
        bindingTree = new ConfigTree(treeModel, flagSource);
        treeScroll = new JScrollPane(bindingTree);
        treeScroll.setPreferredSize(new Dimension(100, 100));

        goToAction = new GoToSelectionAction(this);
        goToButton = new JButton(goToAction);
        popupMenu = new JPopupMenu();
        popupMenu.add(goToAction);
    }

    /**
     * For a property node, the binding's path runs from owner to root, is reversed to put the root
     * first, and is passed with the binding's property name. For an object node, the single-child
     * chain below it is walked down to the root bean. E.g. selecting the screen under a component
     * gives [screen, app], which is reversed to [app, screen] and passed with a null name.
     */
    public void applySelection() {
        TreePath selectionPath = bindingTree.getSelectionPath();
        if (selectionPath == null) {
            return;
        }
        Object object = selectionPath.getLastPathComponent();
        ArrayList list = new ArrayList();
        String variableName = null;
        if (object instanceof PropertyNode) {
            PropertyNode propertyNode = (PropertyNode)object;
            Binding binding = propertyNode.getBinding();
            variableName = binding.getName();
            list.addAll(binding.getPath());
        } else {
            while (object != null) {
                ObjectNode node = (ObjectNode)object;
                list.add((BeanConfig)node.getObject());
                if (node.getChildCount() == 0) {
                    object = null;
                } else {
                    object = node.getChildAt(0);
                }
            }
        }
        Collections.reverse(list);
        selectionHandler.apply(list, variableName);
    }

    private void layoutComponents() {
        setLayout(new MigLayout("insets 0", "[grow]", "[grow]"));

        JideSplitPane splitPane = new JideSplitPane(JideSplitPane.VERTICAL_SPLIT);
        splitPane.add(overlay, "vary");
        JPanel treePanel = new JPanel(new MigLayout("insets 0", "[grow]", "[]0[grow][]"));
        treePanel.add(new JLabel("Bindings for selection:"));
        treePanel.add(treeScroll, "newline, grow");
        // Without a handler there is no Go To button and, in addListeners, no tree popup.
        if (selectionHandler != null) {
            treePanel.add(goToButton, "newline, align right");
        }
        splitPane.add(treePanel, "flexible");

        add(splitPane, "grow");
    }

    private void addListeners() {
        variableList.addListSelectionListener(new SelectionChangeListener(this));
        bindingTree.addTreeSelectionListener(new TreeSelectionUpdater(this));
        if (selectionHandler != null) {
            bindingTree.addMouseListener(new TreeMouseListener(this));
        }
        if (dialog != null) {
            variableList.addListSelectionListener(new ListSelectionRefresher(this));
            variableList.addMouseListener(new ListDoubleClickListener(this));
        }
    }

    /**
     * Selects the row under the pointer before showing the menu, so Go To acts on that row; clicks
     * outside any row show nothing.
     */
    void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            TreePath treeSelectionPath = bindingTree.getPathForLocation(e.getX(), e.getY());
            if (treeSelectionPath != null) {
                bindingTree.setSelectionPath(treeSelectionPath);
                popupMenu.show(bindingTree, e.getX(), e.getY());
            }
        }
    }

    final void updateTreeForSelection() {
        String value = (String)variableList.getSelectedValue();
        // With no collector yet, the tree is emptied instead of queried.
        treeModel.reload(collector == null ? null : collector.getBindings(value));
        // The depth-first enumeration reaches every node, so the whole tree ends up expanded.
        Enumeration enumeration = treeModel.getRootNode().depthFirstEnumeration();
        while (enumeration.hasMoreElements()) {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)enumeration.nextElement();
            TreePath treePath = new TreePath(treeNode.getPath());
            bindingTree.expandPath(treePath);
        }
    }

    public void loadConfig(ApplicationConfig config) {
        this.config = config;
        // A null config is only stored; the list and collector keep their previous state.
        if (config == null) {
            return;
        }
        // The collector is cleared before the list, so the selection change fired by
        // removeAllElements empties the tree instead of reading old results.
        collector = null;
        getListModel().removeAllElements();

        goToAction.setEnabled(false);
        progressPanel.start();
        overlay.setOverlayVisible(true);
        new CollectorWorker(this, config).execute();
    }

    private DefaultListModel getListModel() {
        return (DefaultListModel)variableList.getModel();
    }

    /**
     * Fires nodeChanged on every node so the labels are re-rendered without rebuilding the tree.
     */
    public void refreshNodes() {
        Enumeration enumeration = treeModel.getRootNode().depthFirstEnumeration();
        while (enumeration.hasMoreElements()) {
            treeModel.nodeChanged((DefaultMutableTreeNode)enumeration.nextElement());
        }
    }

    public boolean hasSelection() {
        return variableList.getSelectedValue() != null;
    }

    public ClassTyped getSelectedBinding() {
        String value = (String)variableList.getSelectedValue();
        if (value == null) {
            return null;
        }
        // The class is null when the bindings for this name have mixed types.
        return new ClassVariable(value, getBoundClass(value));
    }

    /**
     * Returns the type shared by every binding of the name, or null as soon as two differ, e.g.
     * [String, String] gives String and [String, Object] gives null. Requires a finished
     * collection and a name taken from its results.
     */
    Class getBoundClass(String variableName) {
        Class boundClass = null;
        for (Iterator iterator = collector.getBindings(variableName).iterator(); iterator.hasNext();) {
            Binding binding = (Binding)iterator.next();
            if (boundClass != null && boundClass != binding.getVariableType()) {
                boundClass = null;
                break;
            }
            if (boundClass == null) {
                boundClass = binding.getVariableType();
            }
        }
        return boundClass;
    }

    public void setConfiguration(TypedVariableList configuration) {
        this.configuration = configuration;
    }

    /**
     * Also forgets the configuration set by setConfiguration, so callers must set it again before
     * the next loadConfig.
     */
    public void reset() {
        config = null;
        configuration = null;
        collector = null;
        getListModel().removeAllElements();
        treeModel.reload(null);
        try {
            bindingTree.updateUI();
        } catch (Throwable ignored) {
            // ignore
        }
    }
}
