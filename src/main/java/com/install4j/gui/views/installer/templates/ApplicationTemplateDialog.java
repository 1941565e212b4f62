/*
 * Tree dialog, opened from an element config panel, in which the user picks exactly one
 * application template. The tree model comes from TemplateRootNode. If reading the templates
 * throws, an error dialog shows the stack trace and an empty model is used instead, so the dialog
 * can still be shown. Every node type is accepted.
 */
package com.install4j.gui.views.installer.templates;

import com.welneria.framework.gui.ErrorDialog;
import com.welneria.framework.gui.selection.TreeSelectionDialog;
import com.welneria.framework.gui.selection.SelectionTreeCellRenderer;
import com.welneria.framework.gui.selection.SelectionTreeModel;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;

public class ApplicationTemplateDialog extends TreeSelectionDialog {
  private static final String helpKey = "install4j.steps.installer.dialogs.applicationTemplates";
  private ElementConfigPanel step;

  public ApplicationTemplateDialog(ElementConfigPanel step) {
    super(step.getOwner());
    this.step = step;
    initDialog();
  }

  @Override
  protected String getItemName() {
    return "application template";
  }

  @Override
  protected String getHelpId() {
    return helpKey;
  }

  @Override
  protected String createTitle() {
    return "Select an Application Template";
  }

  @Override
  protected SelectionTreeModel createTreeModel() {
    try {
      // The project's application-template flag is passed as hideEntries, so when it is set only
      // the empty custom template is listed.
      return new TemplateRootNode(step.getOwner().getProjectConfig().isApplicationTemplate());
    } catch (Exception e) {
      ErrorDialog errorDialog = ErrorDialog.create(this);
      errorDialog.setMessage("There was an error while reading the application templates:");
      errorDialog.setDetails(HtmlUtils.getStackTrace(e));
      errorDialog.setVisible(true);
      return new SelectionTreeModel();
    }
  }

  @Override
  protected boolean acceptEntry(String nodeType) {
    return true;
  }

  @Override
  protected SelectionTreeCellRenderer createCellRenderer() {
    return new TemplateTreeRenderer(this);
  }

  @Override
  protected boolean isMultiSelectionAllowed() {
    return false;
  }
}
