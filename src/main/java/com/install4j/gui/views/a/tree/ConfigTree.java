/*
 * Single-selection Swing tree with a hidden root that shows configuration objects held in
 * ObjectNode cells. Choosing labels and icons is left to a ConfigTreeCellRenderer, which calls
 * back getCellLabel and getCellIcon for each ObjectNode. Both methods test the wrapped object's
 * type in a fixed order and return null when no case applies, so the renderer falls back to its
 * defaults. Whether IDs are shown is read from the FlagSource owner on every call, so a change to
 * the flag shows on the next repaint.
 */
package com.install4j.gui.views.a.tree;

import com.app.splash.ConfigBase;
import com.welneria.framework.gui.StyledLabelValue;
import com.welneria.framework.gui.TreeSelectionState;
import com.welneria.framework.gui.tree.BaseTree;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.CustomIdConfig;
import com.install4j.config.IdConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.components.ComponentNode;
import com.install4j.config.files.FileSet;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.gui.views.editors.FlagSource;
import com.install4j.gui.views.installer.application.RowRenderers;
import com.install4j.gui.views.installer.beaninfos.customizers.installationtypes.InstallationTypeCellRenderer;
import com.install4j.gui.views.launcher.LauncherListCellRenderer;
import com.install4j.gui.views.components.ComponentTreeCellRenderer;
import com.install4j.gui.views.fileset.FileTreeRenderer;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ConfigTree extends BaseTree {
    /**
     * Fallback icon the renderer uses whenever getCellIcon returns null.
     */
    static final Icon bulletIcon = LookAndFeelSetup.loadIcon("bullet_16.png");

    private FlagSource owner;
    /**
     * One label instance is reused for every ID label that getCellLabel builds, and its style
     * ranges are cleared before each rebuild.
     */
    private StyledLabel label = new StyledLabel();

    public ConfigTree(TreeModel model, FlagSource owner) {
        super(model);
        this.owner = owner;
        setRootVisible(false);
        setShowsRootHandles(true);
        setCellRenderer(createCellRenderer());
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    }

    protected ConfigTreeCellRenderer createCellRenderer() {
        return new ConfigTreeCellRenderer(this);
    }

    /**
     * Returns the selected node's configuration object, or null when nothing is selected or the
     * selection is a LabelNode folder.
     */
    public ConfigBase getSelectedObject() {
        TreePath path = getSelectionPath();
        if (path == null)
            return null;
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) path.getLastPathComponent();
        if (treeNode instanceof ObjectNode) {
            return ((ObjectNode) treeNode).getObject();
        } else {
            return null;
        }
    }

    public TreeSelectionState createSelectionState() {
        return new TreeSelectionState(this);
    }

    /**
     * A BeanConfig gets its label from RowRenderers whatever the flag says, and any other IdConfig
     * gets a custom label only while IDs are shown. For example, name Main with ID 42 renders as
     * Main followed by a gray [ID 42]. A null result tells the renderer to draw the node itself.
     */
    protected Object getCellLabel(ObjectNode node) {
        ConfigBase objectConfig = node.getObject();
        if (objectConfig instanceof BeanConfig) {
            return RowRenderers.getLabelComponent((BeanConfig) objectConfig, isShowingIds());
        } else if (objectConfig instanceof IdConfig && isShowingIds()) {
            IdConfig config = (IdConfig) node.getObject();
            StyledLabelBuilder builder = new StyledLabelBuilder();
            builder.add(config.getName(false));
            String idToDisplay;
            // A CustomIdConfig shows its displayed ID instead of the raw ID.
            if (config instanceof CustomIdConfig) {
                idToDisplay = ((CustomIdConfig) config).getDisplayedId();
            } else {
                idToDisplay = config.getId();
            }
            builder.add(" [ID " + idToDisplay + "]", FlagSource.GRAY);
            label.clearStyleRanges();
            builder.configure(label);
            return new StyledLabelValue(label);
        } else {
            return null;
        }
    }

    protected boolean isShowingIds() {
        return owner.getFlag();
    }

    /**
     * The first matching type wins, so a BeanConfig never reaches the later checks; null lets the
     * renderer use the bullet icon.
     */
    protected Icon getCellIcon(ObjectNode node) {
        ConfigBase objectConfig = node.getObject();
        if (objectConfig instanceof BeanConfig) {
            return RowRenderers.getIcon((BeanConfig) objectConfig);
        } else if (objectConfig instanceof FileSet) {
            return FileTreeRenderer.filesetExtraIcon;
        } else if (objectConfig instanceof ComponentNode) {
            return ComponentTreeCellRenderer.COMPONENT_ICON;
        } else if (objectConfig instanceof LauncherConfig) {
            return LauncherListCellRenderer.getLauncherIcon((LauncherConfig) objectConfig, false);
        } else if (objectConfig instanceof InstallationTypeNode) {
            return InstallationTypeCellRenderer.getIcon(((InstallationTypeNode) objectConfig).getInstallationType(), false);
        } else {
            return null;
        }
    }

}
