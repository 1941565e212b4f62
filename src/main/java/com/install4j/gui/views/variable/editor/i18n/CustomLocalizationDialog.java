/*
 * Selection dialog for localized messages, built through create for a frame or dialog owner. Its
 * tree comes from I18nTreeBuilder and is not expanded by default. The edit button loads the
 * principal language's custom localization file into an I18nMessagesDialog. When the user
 * confirms, the edited text is written back to that file and the tree is rebuilt. No default value
 * column is shown, and formatValue always returns an empty string.
 */
package com.install4j.gui.views.variable.editor.i18n;

import com.melmedor.compiler.FileUtils;
import com.torsara.config.LanguageSettings;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.selection.SelectionTreeModel;
import com.welneria.framework.io.IoUtil;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.variable.VariableKind;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.ContextProvider;
import com.install4j.gui.views.variables.VariableSelectionDialog;

import javax.swing.JOptionPane;
import java.awt.Window;
import java.io.File;
import java.io.IOException;

public class CustomLocalizationDialog extends VariableSelectionDialog implements ContextProvider {
  private I18nMessagesDialog editor;

  public static CustomLocalizationDialog create(Window owner, MainFrame mainFrame) {
    // Any owner that is not a BaseFrame is cast to BaseDialog.
    if (owner instanceof BaseFrame)
      return new CustomLocalizationDialog((BaseFrame)owner, mainFrame);
    else
      return new CustomLocalizationDialog((BaseDialog)owner, mainFrame);
  }

  private CustomLocalizationDialog(BaseFrame owner, MainFrame mainFrame) {
    super(owner, mainFrame);
  }

  private CustomLocalizationDialog(BaseDialog owner, MainFrame mainFrame) {
    super(owner, mainFrame);
  }

  // ContextProvider's getOwner; narrows Window.getOwner to the main frame.
  @Override
  public MainFrame getOwner() {
    return getMainFrame();
  }

  @Override
  protected boolean isExpandedByDefault() {
    return false;
  }

  @Override
  protected VariableKind getVariableType() {
    return VariableKind.I18N;
  }

  @Override
  protected String formatValue(String value) {
    return "";
  }

  /**
   * Returns the principal language's settings, looked up from the current project configuration on
   * each call.
   */
  private LanguageSettings getTreeModel() {
    return getMainFrame().getProjectConfig().getApplicationsSection().getLanguageConfig().getPrincipalLanguage();
  }

  @Override
  protected SelectionTreeModel createTreeModel() {
    return new I18nTreeBuilder(this);
  }

  @Override
  protected boolean showsDefaultValue() {
    return false;
  }

  @Override
  protected boolean showsEditButton() {
    return true;
  }

  @Override
  protected void onEdit() {
    // The messages dialog is created on the first edit, with this dialog as both its owner and
    // context provider, and is reused afterwards.
    if (editor == null) {
      editor = new I18nMessagesDialog(this, this);
      editor.setProperty(null);
    }
    LanguageSettings treeModel = getTreeModel();
    // The path is trimmed, so a value of only whitespace counts as unset, and the edit stops with
    // a hint before the editor opens.
    String customLocalizationFile = treeModel.getCustomLocalizationFile(true).trim();
    if (customLocalizationFile.isEmpty()) {
      LookAndFeelSetup.showMessage(null, "Please set up a custom localization file under General Settings->Languages first.", JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    File resolvedFile = FileUtils.resolveFile(customLocalizationFile, treeModel);
    String content = "";
    try {
      content = IoUtil.readText(resolvedFile);
    } catch (IOException e) {
      LookAndFeelSetup.showMessage(null, "The file " + resolvedFile.getPath() + " could not be read.\nReason: " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
    }
    editor.setEditorText(content);
    editor.getEditorPanel().putClientProperty("editorMemento", treeModel.resolveSettings());
    editor.setVisible(true);
    // Cancelling leaves the file untouched. On confirm the text is written and the tree is
    // rebuilt, and the rebuild also happens after a write error has been reported.
    if (!editor.isCanceled()) {
      content = editor.getEditorText();
      try {
        IoUtil.writeText(resolvedFile, content);
      } catch (IOException e) {
        LookAndFeelSetup.showMessage(null, "The file " + resolvedFile.getPath() + " could not be written.\nReason: " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
      }
      configureTree();
    }
  }

  @Override
  protected String getEmptyText() {
    return "[empty message]";
  }

  @Override
  protected String getDefaultValueTitle() {
    return "Message in Principal Language";
  }
}
