/*
 * Customizer tab that edits a program group creation action as a tree of program group entries
 * plus a checkbox for default launcher links. initComponents must run before setObject, because
 * setObject writes to the checkbox and tree created there. setObject binds the action, copies its
 * flag into the checkbox and reloads the tree. Toggling the checkbox writes the flag back,
 * rebuilds the tree and fires an "entries" property change. The entry dialogs fire the same event
 * through fireEntriesChanged whenever a field changes.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.welneria.framework.gui.StyledPopupMenu;
import com.welneria.framework.gui.DropDownButton;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.KeyStrokes;
import com.welneria.framework.gui.KeyBindings;
import com.welneria.framework.gui.ToolBarButtons;
import com.welneria.framework.gui.toolbar.ToolBarBuilder;
import com.install4j.LookAndFeelSetup;
import com.install4j.api.beaninfo.ProjectReportProperty;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.installer.beaninfos.customizers.AbstractCustomizer;
import com.install4j.runtime.beans.actions.desktop.CreateProgramGroupAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

public class ProgramGroupEntriesTab extends AbstractCustomizer implements ActionListener {
  private static final Icon icon = LookAndFeelSetup.loadIcon("tab_additional_entries_24.png");
  private static final KeyStroke shortcut = KeyStrokes.INSERT;

  /**
   * Null until setObject runs; the entry getter and setter below guard against that.
   */
  private CreateProgramGroupAction action;
  private ProgramGroupTreeView treeView;
  private JCheckBox addDefaultLinksCheckBox;

  /**
   * Only events from the default-links checkbox are handled. After applyChanges stores the flag,
   * the model is reloaded so the tree reflects the new setting before listeners hear of the
   * change.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == addDefaultLinksCheckBox) {
      applyChanges();
      treeView.reloadModel();
      fireEntriesChanged();
    }
  }

  /**
   * Copies the checkbox state into the action and refreshes the tree model; action must already be
   * set by setObject.
   */
  protected void applyChanges() {
    action.setAddDefaultLauncherLinks(addDefaultLinksCheckBox.isSelected());
    treeView.refreshModel();
  }

  public void setObject(Object object) {
    action = (CreateProgramGroupAction)object;
    addDefaultLinksCheckBox.setSelected(action.isAddDefaultLauncherLinks());
    treeView.reloadModel();
  }

  public boolean isAddDefaultLinksSelected() {
    return addDefaultLinksCheckBox.isSelected();
  }

  /**
   * Returns a new empty list while no action is bound, so callers never get null from here.
   */
  public List getProgramGroupEntries() {
    return action == null ? new ArrayList() : action.getProgramGroupEntryConfigs();
  }

  /**
   * The list is silently dropped while no action is bound.
   */
  public void setProgramGroupEntries(List programGroupEntryConfigs) {
    if (action != null) {
      action.setProgramGroupEntryConfigs(programGroupEntryConfigs);
    }
  }

  protected void initComponents() {
    super.initComponents();

    treeView = new ProgramGroupTreeView(this);
    addDefaultLinksCheckBox = new JCheckBox("Show default launcher links");
  }

  protected void initBindings() {
    super.initBindings();

    addDefaultLinksCheckBox.addActionListener(this);
  }

  protected void initTabs() {
    super.initTabs();
    addTab("Windows Program Group Entries", icon, buildPanel());
  }

  /**
   * Lays out three rows: a hint spanning both columns, the tree in the growing column with the
   * toolbar beside it, and the checkbox on a line of its own.
   */
  private JPanel buildPanel() {
    JPanel panel = new JPanel(new MigLayout("insets 0", "[grow]0[]", "[][grow][]"));
    panel.add(new HintLabel("Use drag and drop to move entries in the tree. Please note that the order of entries in a program group folder is not enforceable by the installer. "), "spanx, growx");
    panel.add(treeView, "grow");
    ToolBarBuilder buttonBar = new ToolBarBuilder(false);
    addToolbarButtons(buttonBar);
    panel.add(buttonBar.getComponent(), "growy");
    panel.add(addDefaultLinksCheckBox, "newline");
    return panel;
  }

  /**
   * The add button is a drop-down whose popup holds the file-link insert action and the URL-link
   * action; its tooltip appends the shortcut text of the INSERT keystroke.
   */
  private void addToolbarButtons(ToolBarBuilder buttonBar) {
    JPopupMenu popup = new StyledPopupMenu();
    popup.add(treeView.getInsertAction());
    popup.add(treeView.getAddUrlLinkAction());
    JButton insertFile = new DropDownButton(ToolBarButtons.ADD_ICON, popup);
    insertFile.setToolTipText("Add files and structure to the definition tree" + KeyBindings.getShortcutText(shortcut));
    ToolBarButtons.configure(insertFile);
    buttonBar.addButton(insertFile, ToolBarBuilder.PRIMARY);
    buttonBar.addAction(treeView.getNewFolderAction(), ToolBarBuilder.STANDARD);
    buttonBar.addAction(treeView.getRenameAction(), ToolBarBuilder.STANDARD);
    buttonBar.addAction(treeView.getDeleteAction(), ToolBarBuilder.STANDARD);
    buttonBar.addAction(treeView.getTreeCommandAction(), ToolBarBuilder.STANDARD);
    buttonBar.addSeparator(ToolBarBuilder.STANDARD);
    buttonBar.addAction(treeView.getCutAction(), ToolBarBuilder.STANDARD);
    buttonBar.addAction(treeView.getCopyAction(), ToolBarBuilder.STANDARD);
    buttonBar.addAction(treeView.getPasteAction(), ToolBarBuilder.STANDARD);
    buttonBar.addGlue(ToolBarBuilder.STANDARD);
  }

  /**
   * PropertyChangeSupport delivers an event even when the old and new values are both null, so
   * listeners are notified on every call.
   */
  public void fireEntriesChanged() {
    getPropertyChangeSupport().firePropertyChange("entries", null, null);
  }

  /**
   * The values are read from the checkbox and the tree at call time, not from the bound action.
   */
  public ProjectReportProperty[] getProjectReportProperties() {
    return new ProjectReportProperty[] {
        new ProjectReportProperty("Add default launcher links", HtmlReportExporter.checkboxImage(addDefaultLinksCheckBox.isSelected())),
        new ProjectReportProperty("Program group entries", treeView.buildEntriesHtml())
    };
  }
}
