/*
 * Dialog for editing one kind of variable list. Each time it is shown, it writes the list into an
 * XML snapshot and resets the change flag; refresh() from the page sets the flag again. OK
 * deselects the page and, only if something changed, marks the main frame modified and refreshes
 * the general step info panel. Cancel asks before discarding changes, then reads the snapshot back
 * into the list. The page is created in createComponents, so the title, the variable store and
 * every other use of pane depend on that having run first.
 */
package com.install4j.gui.views.variables2;

import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.util.Refreshable;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.DialogOption;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.variable.AbstractVariableList;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.GeneralStepView;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdom.Element;

public abstract class VariableEditDialog extends BaseDialog implements Refreshable {
  private static final String DIALOG_ID = "install4j.steps.general.dialogs.variableEdit";
  private static final int DIALOG_WIDTH = 800;
  private static final int DIALOG_HEIGHT = 600;

  private MainFrame owner;
  private VariableSelectionPage pane;

  /**
   * Holds the snapshot taken in setVisible(true). onCancel reads it back, so cancelling relies on
   * the dialog having been shown at least once.
   */
  private Element dummyElement;
  /**
   * Set by refresh() and cleared on each show. It decides whether OK marks the project modified
   * and whether cancel asks for confirmation.
   */
  private boolean didChange;

  protected VariableEditDialog(MainFrame mainFrame, BaseFrame settings) {
    super(settings);
    // Both constructors share this step, so owner is stored before initDialog runs.
    initialize(mainFrame);
  }

  protected VariableEditDialog(MainFrame mainFrame, BaseDialog dialogProvider) {
    super(dialogProvider);
    initialize(mainFrame);
  }

  private void initialize(MainFrame mainFrame) {
    owner = mainFrame;
    initDialog();
  }

  protected abstract VariableSelectionPage createPage();

  @Override
  public void refresh() {
    didChange = true;
  }

  protected MainFrame getOwnerFrame() {
    return owner;
  }

  protected VariableSelectionPage getPage() {
    return pane;
  }

  @Override
  public void setVisible(boolean visible) {
    if (visible) {
      // snapshot of the current variables, restored when the dialog is cancelled
      dummyElement = new Element("dummy");
      didChange = false;
      // The snapshot is written before updateView, so the restore point is the list as it stood
      // when the dialog opened.
      getVariableStore().writeXml(dummyElement);
      pane.updateView(false);
    }
    super.setVisible(visible);
  }

  private AbstractVariableList getVariableStore() {
    return pane.createSelectionPane().getVariableList();
  }

  @Override
  protected String getHelpId() {
    return DIALOG_ID;
  }

  @Override
  protected String getDialogTitle() {
    return "Edit " + HtmlUtils.capitalize(pane.createSelectionPane().getVariableKind().toString());
  }

  @Override
  protected void createComponents() {
    super.createComponents();
    pane = createPage();
  }

  @Override
  protected JComponent createContent() {
    final JPanel panel = new JPanel(new BorderLayout());
    panel.add(pane, BorderLayout.CENTER);
    return panel;
  }

  @Override
  protected int getPreferredWidth() {
    return DIALOG_WIDTH;
  }

  @Override
  protected int getPreferredHeight() {
    return DIALOG_HEIGHT;
  }

  @Override
  protected void okPressed() {
    // Deselection happens before didChange is tested.
    pane.deselect();
    if (didChange) {
      owner.setModified(true);
      ((GeneralStepView)owner.getWorkspace().findView(GeneralStepView.class)).getInfoPanel().refresh();
    }
    super.okPressed();
  }

  @Override
  protected void onCancel() {
    if (didChange) {
      DialogOption result = LookAndFeelSetup.showConfirmDialog(this, "Discard changes?", DialogOption.YES, DialogOption.NO, JOptionPane.QUESTION_MESSAGE);
      // Any answer other than yes returns early: the dialog stays open with its edits intact. The
      // snapshot is restored only after a yes, or when nothing changed.
      if (!result.isYes()) return;
    }
    getVariableStore().readXml(dummyElement);
    super.onCancel();
  }

  public void updateSelection() {
    pane.processSelection();
  }

}
