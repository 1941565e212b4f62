package com.welneria.framework.wizard;

import com.welneria.framework.gui.BaseDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A wizard window (a framework dialog, so that dialogs opened by its pages can take it as their
 * owner): an index of the steps on the left and the page of the current step on the right. Subclasses define the steps (definePages with addStep/addSubStep), add their pages
 * (addPage, registerPage to show a page for a step of another name) and are told about each step
 * change through StepListener. Pages go back and forth with goBack/goNext; a click on an enabled
 * step in the index jumps to it after the current page accepted leaving.
 */
public abstract class WizardContext2 extends BaseDialog {

    public static final String DIALOG_COMPLETED = "dialogCompleted";
    /**
     * Told to the StepListener when Next is pressed on the last step of a restricted wizard: it
     * lifts the restriction, defines the remaining steps and goes on.
     */
    public static final String DEFINE_REST = "defineRest";

    private static final int DEFAULT_WIDTH = 700;
    private static final int DEFAULT_HEIGHT = 500;

    private final WizardTreeModel treeModel = new WizardTreeModel();
    private final List<WizardController> pages = new ArrayList<WizardController>();
    private final Map<String, WizardController> pagesByStep = new HashMap<String, WizardController>();
    private final CardLayout cardLayout = new CardLayout();
    private final JPanel cardPanel = new JPanel(cardLayout);
    private JTree indexTree;
    private boolean setUp;
    private boolean closeAborted;
    private boolean selectingInIndex;
    private String currentStep;
    private boolean restricted;
    private boolean definingRest;

    protected WizardContext2(Window owner, String title) {
        super(owner, title, ModalityType.MODELESS);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });
        definePages();
    }

    // ---- hooks

    /**
     * Defines the steps with addStep and addSubStep.
     */
    protected abstract void definePages();

    /**
     * Creates and adds the pages; called when the window is set up if no page was added before.
     */
    protected void createPages() {
    }

    protected int getPreferredWidth() {
        return DEFAULT_WIDTH;
    }

    protected int getPreferredHeight() {
        return DEFAULT_HEIGHT;
    }

    /**
     * True if the pages show a Finish button.
     */
    protected boolean isFinishEnabled() {
        return false;
    }

    /**
     * False for a step that cannot be chosen in the index.
     */
    protected boolean isStepEnabled(String stepName) {
        return true;
    }

    /**
     * The step marked in the index while the given step is shown.
     */
    protected String getIndexStep(String stepName) {
        return stepName;
    }

    /**
     * A component shown behind the step index, e.g. a background picture; null for none.
     */
    protected JComponent createIndexBackground() {
        return null;
    }

    /**
     * Called each time showWizard has made the window visible.
     */
    protected void onShow() {
    }

    /**
     * Sets up what the window's root pane offers, e.g. the help key; called when the window is
     * built.
     */
    protected void applyWindowIcon() {
    }

    /**
     * A component shown above the pages; null for none.
     */
    protected JComponent createHeaderComponent() {
        return null;
    }

    /**
     * Called after the window has been closed.
     */
    protected void onClosed() {
    }

    /**
     * The data the wizard edits; null if it has none.
     */
    public Object getModel() {
        return null;
    }

    // ---- steps and pages

    protected void addStep(String name, String title) {
        treeModel.addStep(null, name, title);
    }

    /**
     * Adds a sub-step; a null parentName puts it below the top-level step added last.
     */
    protected void addSubStep(String parentName, String name, String title) {
        if (parentName == null) {
            WizardNode root = treeModel.getRootNode();
            if (root.getChildCount() > 0) {
                parentName = ((WizardNode) root.getLastChild()).getName();
            }
        }
        treeModel.addStep(parentName, name, title);
    }

    /**
     * Adds a page; a page that was added before is left where it is.
     */
    protected void addPage(WizardController page) {
        if (pages.contains(page)) {
            return;
        }
        pages.add(page);
        cardPanel.add(page.getComponent(), String.valueOf(pages.size() - 1));
        page.addedToWizard();
    }

    /**
     * Shows page for the step; without this a step shows the page added in the same position as
     * the step in the index, or a page named like the step.
     */
    protected void registerPage(WizardController page, String stepName) {
        pagesByStep.put(stepName, page);
        page.setStepName(stepName);
    }

    /**
     * Adds a step with a line of description below it in the index.
     */
    protected void addDescribedStep(String name, String title, String description) {
        WizardNode node = treeModel.addStep(null, name, title);
        if (description != null && description.length() > 0) {
            treeModel.insertNodeInto(new WizardNode(name, description, true), node, 0);
        }
    }

    /**
     * Removes all steps from the index.
     */
    protected void clearSteps() {
        WizardNode root = treeModel.getRootNode();
        root.removeAllChildren();
        treeModel.nodeStructureChanged(root);
    }

    /**
     * Defines the steps again (definePages), e.g. after a choice that changes them, and keeps the
     * current step if it still exists.
     */
    public void rebuildSteps() {
        clearSteps();
        definePages();
        refreshIndex();
    }

    /**
     * In restricted mode only the current step can be chosen in the index, e.g. while a first
     * choice decides which steps follow.
     */
    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
        refreshIndex();
    }

    public boolean isRestricted() {
        return restricted;
    }

    /**
     * Updates the enabled state of the steps in the index, the marked step and the page's
     * buttons.
     */
    public void refreshIndex() {
        for (WizardNode node : treeModel.getSteps()) {
            node.setDisabled((restricted && !node.getName().equals(currentStep)) || !isStepEnabled(node.getName()));
        }
        if (indexTree != null) {
            treeModel.reload();
            for (int i = 0; i < indexTree.getRowCount(); i++) {
                indexTree.expandRow(i);
            }
            markIndex();
        }
        WizardController page = currentStep == null ? null : getPageForStep(currentStep);
        if (page != null) {
            page.updateButtons();
        }
    }

    public WizardTreeModel getTreeModel() {
        return treeModel;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public WizardController getPageForStep(String stepName) {
        WizardController page = pagesByStep.get(stepName);
        if (page != null) {
            return page;
        }
        for (WizardController p : pages) {
            if (stepName.equals(p.getName())) {
                return p;
            }
        }
        List<WizardNode> steps = treeModel.getSteps();
        for (int i = 0; i < steps.size(); i++) {
            if (steps.get(i).getName().equals(stepName) && i < pages.size()) {
                WizardController indexed = pages.get(i);
                if (indexed.getStepName() == null || indexed.getStepName().equals(stepName)) {
                    return indexed;
                }
            }
        }
        return null;
    }

    /**
     * The steps with the same parent as the named step, the step included.
     */
    public List getSiblingNodes(String stepName) {
        List<WizardNode> siblings = new ArrayList<WizardNode>();
        WizardNode node = treeModel.findNode(stepName);
        if (node != null) {
            WizardNode parent = (WizardNode) node.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                siblings.add((WizardNode) parent.getChildAt(i));
            }
        }
        return siblings;
    }

    /**
     * The sub-steps of the named step (without description lines); empty for an unknown step.
     */
    public List findComponentsByKey(String stepName) {
        List<WizardNode> result = new ArrayList<WizardNode>();
        WizardNode node = treeModel.findNode(stepName);
        if (node != null) {
            for (int i = 0; i < node.getChildCount(); i++) {
                WizardNode child = (WizardNode) node.getChildAt(i);
                if (!child.isDescription()) {
                    result.add(child);
                }
            }
        }
        return result;
    }

    /**
     * The wizard's window, e.g. as the owner of the dialogs its pages open.
     */
    public Window getWindow() {
        return this;
    }

    /**
     * A command is the name of a step to go to.
     */
    public void performCommand(String command) {
        if (treeModel.findNode(command) != null && leavePage(command)) {
            showStep(command);
        }
    }

    // ---- window

    /**
     * Sets the window icons, builds the window and shows the first step. A wizard opened from
     * another window (owner not null) is modal: this returns when the wizard is closed.
     */
    public void showWizard(Window owner, List icons) {
        if (icons != null) {
            List<Image> images = new ArrayList<Image>();
            for (Object icon : icons) {
                if (icon instanceof Image) {
                    images.add((Image) icon);
                }
            }
            setIconImages(images);
        }
        setupDialog();
        initSize();
        setLocationRelativeTo(owner);
        List<WizardNode> steps = treeModel.getSteps();
        if (!steps.isEmpty()) {
            showStep(steps.get(0).getName());
        }
        if (owner != null) {
            setModalityType(ModalityType.APPLICATION_MODAL);
            // runs once the modal dialog is showing
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    onShow();
                }
            });
            setVisible(true);
        } else {
            setModalityType(ModalityType.MODELESS);
            setVisible(true);
            onShow();
        }
    }

    /**
     * Builds the window: the step index and the pages.
     */
    protected void setupDialog() {
        if (setUp) {
            return;
        }
        setUp = true;
        if (pages.isEmpty()) {
            createPages();
        }
        indexTree = new JTree(treeModel);
        indexTree.setRootVisible(false);
        indexTree.setShowsRootHandles(false);
        indexTree.setOpaque(false);
        indexTree.setCellRenderer(new WizardTreeRenderer(treeModel));
        indexTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        for (int i = 0; i < indexTree.getRowCount(); i++) {
            indexTree.expandRow(i);
        }
        indexTree.addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                indexSelectionChanged();
            }
        });
        JScrollPane indexScrollPane = new JScrollPane(indexTree);
        indexScrollPane.setOpaque(false);
        indexScrollPane.getViewport().setOpaque(false);
        indexScrollPane.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));

        JComponent index = indexScrollPane;
        JComponent background = createIndexBackground();
        if (background != null) {
            JLayeredPane layered = new JLayeredPane();
            Dimension size = background.getPreferredSize();
            layered.setPreferredSize(new Dimension(Math.max(size.width, indexScrollPane.getPreferredSize().width), size.height));
            background.setBounds(0, 0, size.width, size.height);
            layered.add(background, JLayeredPane.DEFAULT_LAYER);
            layered.add(indexScrollPane, JLayeredPane.PALETTE_LAYER);
            layered.addComponentListener(new java.awt.event.ComponentAdapter() {
                @Override
                public void componentResized(java.awt.event.ComponentEvent e) {
                    indexScrollPane.setBounds(0, 0, layered.getWidth(), layered.getHeight());
                }
            });
            index = layered;
        } else {
            indexScrollPane.setOpaque(true);
            indexScrollPane.getViewport().setOpaque(true);
            indexScrollPane.getViewport().setBackground(new Color(0xf0f0f0));
            indexScrollPane.setBackground(new Color(0xf0f0f0));
        }
        JPanel content = new JPanel(new BorderLayout());
        JComponent header = createHeaderComponent();
        if (header != null) {
            content.add(header, BorderLayout.NORTH);
        }
        content.add(index, BorderLayout.WEST);
        content.add(cardPanel, BorderLayout.CENTER);
        setContentPane(content);
        applyWindowIcon();
        refreshIndex();
    }

    protected void initSize() {
        setSize(getPreferredWidth(), getPreferredHeight());
    }

    private void indexSelectionChanged() {
        if (selectingInIndex || indexTree == null) {
            return;
        }
        TreePath path = indexTree.getSelectionPath();
        if (path == null) {
            return;
        }
        WizardNode node = (WizardNode) path.getLastPathComponent();
        if (!node.isDisabled() && !node.isDescription() && !node.getName().equals(currentStep)) {
            performCommand(node.getName());
        }
        markIndex();
    }

    private void markIndex() {
        if (indexTree == null || currentStep == null) {
            return;
        }
        WizardNode node = treeModel.findNode(getIndexStep(currentStep));
        treeModel.setCurrentNode(node);
        selectingInIndex = true;
        try {
            if (node != null) {
                indexTree.setSelectionPath(new TreePath(node.getPath()));
            } else {
                indexTree.clearSelection();
            }
        } finally {
            selectingInIndex = false;
        }
    }

    // ---- navigation

    /**
     * Shows the step's page and tells the StepListener.
     */
    public void showStep(String stepName) {
        WizardController page = getPageForStep(stepName);
        currentStep = stepName;
        if (page != null) {
            cardLayout.show(cardPanel, String.valueOf(pages.indexOf(page)));
            page.updateButtons();
        }
        if (restricted) {
            refreshIndex();
        } else {
            markIndex();
        }
        if (this instanceof StepListener) {
            ((StepListener) this).showPage(stepName);
        }
    }

    /**
     * Asks the current page to check and store its input before the wizard goes to target;
     * false if it refuses.
     */
    public boolean leavePage(String target) {
        WizardController page = currentStep == null ? null : getPageForStep(currentStep);
        return page == null || page.leave();
    }

    private String neighbour(int direction) {
        List<WizardNode> steps = treeModel.getSteps();
        int index = -1;
        for (int i = 0; i < steps.size(); i++) {
            if (steps.get(i).getName().equals(currentStep)) {
                index = i;
            }
        }
        int next = index + direction;
        return next >= 0 && next < steps.size() ? steps.get(next).getName() : null;
    }

    /**
     * In restricted mode Next is offered on the last step, if a StepListener can define the rest.
     */
    public boolean hasNext() {
        return neighbour(1) != null || (restricted && this instanceof StepListener);
    }

    public boolean hasPrevious() {
        return neighbour(-1) != null;
    }

    public void goNext() {
        String next = neighbour(1);
        if (next != null) {
            if (leavePage(next)) {
                showStep(next);
            }
        } else if (restricted && this instanceof StepListener && !definingRest && leavePage(DEFINE_REST)) {
            // the listener usually calls goNext again; if it kept the restriction, that call ends here
            definingRest = true;
            try {
                ((StepListener) this).showPage(DEFINE_REST);
            } finally {
                definingRest = false;
            }
        }
    }

    /**
     * Goes to the previous step without checking the current page, whose values are stored.
     */
    public void goBack() {
        String previous = neighbour(-1);
        if (previous != null) {
            WizardController page = getPageForStep(currentStep);
            if (page != null) {
                page.storeSettings();
            }
            showStep(previous);
        }
    }

    /**
     * Closes the wizard after its last step; the StepListener is told "dialogCompleted" first
     * and may keep it open with abortClose.
     */
    public void close() {
        closeAborted = false;
        if (this instanceof StepListener) {
            ((StepListener) this).showPage(DIALOG_COMPLETED);
        }
        if (!closeAborted) {
            dispose();
            onClosed();
        }
    }

    public void abortClose() {
        closeAborted = true;
    }

    /**
     * Cancels the wizard (Cancel button or the window's close button).
     */
    public void cancel() {
        dispose();
        onClosed();
    }
}
