/*
 * Base class for dialogs that choose a bean from a tree built by BeanTreeModel. Subclasses supply
 * the scan path, through getDialogTitle, and the default item renderer. Each constructor stores
 * the bean type and application type, computes the title, then builds the dialog. The "Insert
 * after selection" checkbox is enabled only while the selected bean has no sortKey attribute or
 * nothing is selected. Callers read the checkbox through isInsertAfterSelected after the dialog
 * closes.
 */
package com.install4j.gui.views.installer.registry;

import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.selection.SelectionNode;
import com.welneria.framework.gui.selection.TreeSelectionDialog;
import com.welneria.framework.gui.selection.SelectionTreeCellRenderer;
import com.welneria.framework.gui.selection.SelectionTreeModel;
import com.welneria.framework.util.BeanAttributes;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanType;
import com.install4j.gui.views.editors.FlagSource;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;
import com.install4j.gui.views.installer.actions2.ItemRenderer;

import java.awt.GridBagConstraints;
import java.beans.BeanDescriptor;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public abstract class RegistryDialogBase extends TreeSelectionDialog implements FlagSource {

    private static final String REGISTRY_KEY = "install4j.steps.installer.dialogs.registry";
    /**
     * Bean type whose name and display name drive the title and the types scanned for the tree.
     */
    private BeanType config;
    /**
     * May be null; getDefaultTitle then uses a generic title.
     */
    private ApplicationType installType;
    private String title;
    private JCheckBox insertAfterCheckBox;

    protected RegistryDialogBase(ElementConfigPanel installer, BeanType config, ApplicationType applicationType) {
        super(installer.getOwner());
        init(config, applicationType);
    }

    protected RegistryDialogBase(BaseDialog parent, BeanType config, ApplicationType applicationType) {
        super(parent);
        init(config, applicationType);
    }

    protected RegistryDialogBase(BaseFrame parent, BeanType config, ApplicationType applicationType) {
        super(parent);
        init(config, applicationType);
    }

    private void init(BeanType config, ApplicationType applicationType) {
        this.config = config;
        this.installType = applicationType;
        // The config and application type are assigned first because getDefaultTitle reads them,
        // and the title is fixed here before initDialog builds the dialog.
        this.title = getDefaultTitle();

        initDialog();
    }

    protected boolean isExpandedByDefault() {
        return true;
    }

    protected abstract String getDialogTitle();

    protected abstract ItemRenderer getTreeModel();

    protected String getDefaultTitle() {
        // With no application type the title is generic, for example "Select a " followed by the
        // capitalized bean type name.
        if (installType == null)
            return "Select a " + HtmlUtils.capitalizeWords(config.getName(false));
        switch (installType) {
            // Installer and custom applications share the "Installation" wording.
            case INSTALL:
            case CUSTOM:
                return "Select an Installation " + HtmlUtils.capitalizeWords(config.getName(false));
            case UNINSTALL:
                return "Select an Uninstallation " + HtmlUtils.capitalizeWords(config.getName(false));
            // Any application type other than the three handled ones fails with an AssertionError.
            default: throw new AssertionError(installType);
        }
    }

    public boolean isInsertAfterSelected() {
        return insertAfterCheckBox.isSelected();
    }

    protected String getHelpId() {
        return REGISTRY_KEY;
    }

    protected String formatDescription(String documentationURLSuffix) {
        // Adds the "<html>" prefix only when it is missing, so text that already starts with it is
        // returned unchanged.
        if (!documentationURLSuffix.startsWith("<html>")) {
            documentationURLSuffix = "<html>" + documentationURLSuffix;
        }
        return documentationURLSuffix;
    }

    protected String createTitle() {
        return title;
    }

    public boolean getFlag() {
        return false;
    }

    protected SelectionTreeModel createTreeModel() {
        // The tree is scanned from the path returned by the subclass's getDialogTitle, for the
        // bean type's display name under the current application type.
        return new BeanTreeModel(getDialogTitle(), config.getDisplayName(installType));
    }

    protected void nodeSelected(SelectionNode node) {
        super.nodeSelected(node);
        // With nothing selected the checkbox stays enabled. Otherwise the node is cast to
        // BeanNode, and the checkbox is disabled when its bean defines a sortKey attribute.
        if (node == null) {
            insertAfterCheckBox.setEnabled(true);
        } else {
            BeanDescriptor beanDescriptor = ((BeanNode)node).getBeanInfo().getBeanDescriptor();
            insertAfterCheckBox.setEnabled(BeanAttributes.getAttribute(beanDescriptor, "sortKey", null, Object.class) == null);
        }
    }


    protected void setupComponents() {
        super.setupComponents();
        // Created after the base components so layoutControls can add it beneath them.
        insertAfterCheckBox = new JCheckBox("Insert after selection");
    }

    protected void layoutControls(JPanel panel, GridBagConstraints gbc) {
        super.layoutControls(panel, gbc);
        panel.add(insertAfterCheckBox, gbc);
        // Advances gridy past the checkbox so any later row is placed below it.
        ++gbc.gridy;
    }

    protected SelectionTreeCellRenderer createCellRenderer() {
        // Passes this dialog so the renderer can get its default icon from getTreeModel.
        return new BeanTreeCellRenderer(this);
    }
}
