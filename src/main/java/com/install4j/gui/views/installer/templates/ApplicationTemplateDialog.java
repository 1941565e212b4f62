package com.install4j.gui.views.installer.templates;

import com.welneria.framework.gui.ErrorDialog;
import com.welneria.framework.gui.tree.NodeSelectionDialog;
import com.welneria.framework.gui.tree.NodeTreeCellRenderer;
import com.welneria.framework.gui.tree.NodeTreeModel;
import com.welneria.framework.util.StringUtil;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;

/**
 * Single-selection dialog that lists the application templates of TemplateRootNode.
 */
public class ApplicationTemplateDialog extends NodeSelectionDialog {
  private static final String helpKey = "install4j.steps.installer.dialogs.applicationTemplates";
  private ElementConfigPanel step;

  public ApplicationTemplateDialog(ElementConfigPanel step) {
    super(step.getOwner());
    this.step = step;
    initDialog();
  }

  @Override
  protected String getNodeName() {
    return "application template";
  }

  @Override
  protected String getHelpId() {
    return helpKey;
  }

  @Override
  protected String getDialogTitle() {
    return "Select an Application Template";
  }

  @Override
  protected NodeTreeModel createRootNode() {
    // Projects that are themselves application templates see only the empty custom template.
    try {
      return new TemplateRootNode(step.getOwner().getProjectConfig().isApplicationTemplate());
    } catch (Exception e) {
      ErrorDialog errorDialog = ErrorDialog.create(this);
      errorDialog.setMessage("There was an error while reading the application templates:");
      errorDialog.setDetails(StringUtil.getStackTrace(e));
      errorDialog.setVisible(true);
      return new NodeTreeModel();
    }
  }

  @Override
  protected boolean isValidSelection(String nodeType) {
    // Any node type counts as a valid selection.
    return true;
  }

  @Override
  protected NodeTreeCellRenderer createRenderer() {
    return new TemplateTreeRenderer(this);
  }

  @Override
  protected boolean isMultiSelectionAllowed() {
    return false;
  }
}
