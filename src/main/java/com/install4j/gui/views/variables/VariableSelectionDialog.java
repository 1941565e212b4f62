/*
 * Tree-based dialog for picking one variable of a single kind. Subclasses supply the kind, the
 * tree model and the value formatting, and createDialog picks the subclass for a VariableKind.
 * selectVariable stores the editing flag, reloads the tree while keeping its expansion state, and
 * returns the chosen VariableDescriptor from showDialog. Optionally, a titled panel above the tree
 * shows the selected variable's formatted value, and an Edit button runs onEdit. The tree model is
 * cast to VariableTreeModel, which reads the project configuration through getMainFrame.
 */
package com.install4j.gui.views.variables;

import com.welneria.framework.gui.ActionButton;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.DefaultNodeExpander;
import com.welneria.framework.gui.StyledLabelField;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.TreeExpansionState;
import com.welneria.framework.gui.selection.SelectionNode;
import com.welneria.framework.gui.selection.SelectionTreeCellRenderer;
import com.welneria.framework.gui.selection.TreeSelectionDialog;
import com.welneria.framework.gui.tree.BaseTree;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.gui.MainFrame;
import com.install4j.config.variable.VariableDescriptor;
import com.install4j.config.variable.VariableKind;
import com.install4j.gui.views.variable.editor.compiler.CompilerVariablesDialog;
import com.install4j.gui.views.variable.editor.i18n.CustomLocalizationDialog;
import com.install4j.gui.views.editors.variables.launcher.LauncherVariableEditor;
import com.install4j.gui.views.variables.predefined.PredefinedVariableDialog;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Color;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public abstract class VariableSelectionDialog extends TreeSelectionDialog
{
    public static final String VARIABLE_SELECTION_KEY = "install4j.steps.general.dialogs.variableSelection";
    /**
     * Grey used for the placeholder text shown when a variable's formatted value is empty.
     */
    private static Color emptyColor = new Color(128, 128, 128);

    private MainFrame owner;
    private StyledLabelField defaultValueField;
    private ActionButton editButton;
    private boolean editing;

    protected VariableSelectionDialog(BaseFrame window, MainFrame owner)
    {
        super(window);
        setOwner(owner);
    }

    protected VariableSelectionDialog(BaseDialog inputDialog, MainFrame owner)
    {
        super(inputDialog);
        setOwner(owner);
    }

    /**
     * Both constructors pass through here, so owner is stored before initDialog runs and anything
     * built during initialization can reach getMainFrame.
     */
    private void setOwner(MainFrame owner)
    {
        this.owner = owner;
        initDialog();
    }

    public static VariableSelectionDialog createDialog(Window parent, MainFrame owner, VariableKind variableType)
    {
        VariableSelectionDialog dialog;
        // Each supported kind maps to one dialog class; a kind without a case throws an
        // IllegalArgumentException.
        switch (variableType)
        {
            case COMPILER:
                dialog = CompilerVariablesDialog.create(parent, owner);
                break;
            case LAUNCHER_RUNTIME:
                dialog = LauncherVariableEditor.create(parent, owner);
                break;
            case INSTALLER_RUNTIME:
                dialog = PredefinedVariableDialog.create(parent, owner);
                break;
            case I18N:
                dialog = CustomLocalizationDialog.create(parent, owner);
                break;
            default:
                throw new IllegalArgumentException(variableType.toString());
        }
        return dialog;
    }

    protected abstract VariableKind getVariableType();

    protected abstract String formatValue(String value);

    protected abstract boolean showsDefaultValue();

    protected abstract boolean showsEditButton();

    public VariableDescriptor selectVariable(boolean editing)
    {
        // Stored before configureTree, so VariableTreeModel.isEditing sees this call's value when
        // reload repopulates the tree.
        this.editing = editing;
        configureTree();

        // The cast requires the selected value to be a VariableDescriptor, which
        // VariableTreeNode.getValue returns.
        return (VariableDescriptor) showDialog();
    }

    protected void configureTree()
    {
        BaseTree tree = getTree();
        // The expansion state is taken before reload rebuilds the nodes and restored afterwards.
        // Taking it after the reload would capture the rebuilt tree instead.
        TreeExpansionState configurator = new TreeExpansionState(tree);
        getTreeModel().reload();
        configurator.restore(tree, new DefaultNodeExpander());
    }

    public MainFrame getMainFrame()
    {
        return owner;
    }

    public boolean isEditing()
    {
        return editing;
    }

    @Override
    protected boolean isSearchable()
    {
        return true;
    }

    @Override
    protected String getItemName()
    {
        // The kind's singular name, which createTitle also uses.
        return getVariableType().getSingularName();
    }

    @Override
    protected String getHelpId()
    {
        return VARIABLE_SELECTION_KEY;
    }

    @Override
    protected String createTitle()
    {
        return "Select " + HtmlUtils.capitalizeWords(getVariableType().getSingularName());
    }

    @Override
    protected SelectionTreeCellRenderer createCellRenderer()
    {
        return new VariableTreeRenderer(this);
    }

    protected ActionButton getEditButton()
    {
        return editButton;
    }

    @Override
    protected void setupComponents()
    {
        super.setupComponents();
        defaultValueField = new StyledLabelField(false);
        // Uses a single space rather than an empty label and fixes the minimum size from it, so
        // the field keeps one line of height before any node is selected.
        defaultValueField.setLabelText(" ");
        defaultValueField.setMinimumSize(defaultValueField.getPreferredSize());
        if (isCompact())
        {
            TabbedPaneUtils.fixPreferredSize(defaultValueField.getLabelComponent());
        }
        // Always created, but added to the button panel only when showsEditButton returns true.
        editButton = new ActionButton("Edit", new EditVariableAction(this));
    }

    /**
     * Does nothing in the base class; subclasses that show the Edit button override it.
     */
    protected void onEdit()
    {
    }

    @Override
    protected void nodeSelected(SelectionNode node)
    {
        super.nodeSelected(node);
        // Updates the field only when the value panel is shown. A null node writes a single space,
        // so the line keeps its height.
        if (showsDefaultValue())
        {

            StyledLabelBuilder builder = new StyledLabelBuilder();
            if (node != null)
            {
                appendValue(builder, (VariableDescriptor) node.getValue());
            }
            else
            {
                builder.add(" ");
            }
            StyledLabel label = defaultValueField.getStyledLabel();
            // Old style ranges are cleared before configure, so styling from the previous
            // selection, such as the grey empty text, does not carry over.
            label.clearStyleRanges();
            builder.configure(label);
        }
    }

    protected void appendValue(StyledLabelBuilder builder, VariableDescriptor variable)
    {
        // If formatValue returns "", the field shows "[empty value]" in grey with style 0 instead
        // of the value.
        String value = formatValue(variable.getLabel());

        Color color = null;
        int style = 0;

        if (value.isEmpty())
        {
            value = getEmptyText();
            color = getEmptyColor();
            style = getEmptyStyle();
        }
        builder.add(value, style, color);
    }

    /**
     * Style 0 adds no font style. Subclasses can override the style, colour and text of the empty
     * placeholder.
     */
    protected int getEmptyStyle()
    {
        return 0;
    }

    protected Color getEmptyColor()
    {
        return emptyColor;
    }

    protected String getEmptyText()
    {
        return "[empty value]";
    }

    @Override
    protected JPanel createButtonPanel()
    {
        JPanel panel = super.createButtonPanel();
        if (showsEditButton())
        {
            // The push gap in this MigLayout constraint moves the Edit button away from the
            // buttons already in the panel.
            panel.add(editButton, "gapleft rel:push");
        }
        return panel;

    }

    @Override
    protected void layoutContent(JPanel panel, JScrollPane scrollPane)
    {
        if (showsDefaultValue())
        {
            // Lays out one filling column with wrap, so the value panel sits on top at natural
            // height and the tree panel below takes the remaining height.
            panel.setLayout(new MigLayout("insets 0, wrap", "[grow, fill]", "[][grow, fill]"));

            JPanel defaultValuePanel = new JPanel(new MigLayout("insets 0", "[grow, fill]", "[]"));
            defaultValuePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(getDefaultValueTitle()), BorderFactory.createEmptyBorder(1, 1, 1, 1)));
            defaultValuePanel.add(defaultValueField);
            panel.add(defaultValuePanel);

            JPanel treePanel = new JPanel(new MigLayout("insets 0", "[grow, fill]", "[grow, fill]"));
            treePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(getTreeTitle()), BorderFactory.createEmptyBorder(1, 1, 1, 1)));
            treePanel.add(scrollPane);

            panel.add(treePanel);
        }
        else
        {
            super.layoutContent(panel, scrollPane);
        }
    }

    protected String getDefaultValueTitle()
    {
        return "Default Value";
    }

    public void refreshView()
    {
        // Empties the tree; nodes return on the next reload in selectVariable. updateUI then
        // refreshes the tree's look, and any Throwable from it is swallowed.
        getTreeModel().clearTree();
        try
        {
            getTree().updateUI();
        }
        catch (Throwable e)
        {
        }
    }

    private VariableTreeModel getTreeModel()
    {
        // The cast assumes the subclass's selection tree model is a VariableTreeModel.
        return (VariableTreeModel) getSelectionTreeModel();
    }
}
