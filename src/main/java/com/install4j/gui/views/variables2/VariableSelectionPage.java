/*
 * Page with a tree and cards that lists the variables of one kind. Its controller is a
 * VariableTree, reached through createSelectionPane, which also supplies the kind for the header
 * and the no-selection text. A single VariablePanel card shows the chosen variable. showNode
 * always leads to the no-selection card, so a variable is displayed only through showVariable.
 */
package com.install4j.gui.views.variables2;

import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.util.Refreshable;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.tree.AbstractTreePanel;
import com.install4j.gui.views.tree.ConfigTreeNode;
import com.install4j.gui.views.tree.TreeSelectionPanel;
import com.install4j.config.variable.Variable;

public abstract class VariableSelectionPage extends AbstractTreePanel {
  private static final String VARIABLE_SELECTION_CARD = "variableSelection";

  private VariablePanel selector;

  protected VariableSelectionPage(MainFrame mainFrame, Refreshable parentPanel) {
    super(mainFrame, parentPanel);
    initialize();
  }

  protected abstract VariablePanel createTreePane();

  public VariableTree createSelectionPane() {
    return (VariableTree)super.getController();
  }

  @Override
  protected void addCards() {
    super.addCards();
    // The selector card is built here, so showVariable and processSelection depend on addCards
    // having run.
    selector = createTreePane();
    getCardPanel().add(selector, VARIABLE_SELECTION_CARD);
  }

  @Override
  public void showNode(ConfigTreeNode selectedNode) {
    showNoSelection();
  }

  protected void showVariable(Variable variable) {
    showCard(VARIABLE_SELECTION_CARD);
    // The variable and the selector panel are registered as the active handler before the panel
    // receives the variable and activates its tabs.
    setActiveHandler(variable, selector);
    selector.setVariable(variable);
  }

  @Override
  protected String getNoSelectionText() {
    String s = createSelectionPane().getVariableKind().getSingularName();
    // The result is "Please choose", then the article HtmlUtils picks for the kind's singular
    // name, then that name.
    return "Please choose "+HtmlUtils.indefiniteArticle(s)+" "+s;
  }

  @Override
  protected String getHeaderText() {
    return "Available " + createSelectionPane().getVariableKind().toString().toLowerCase() + ":";
  }

  @Override
  public void processSelection() {
    super.processSelection();
    // After the base selection handling runs, the variable panel's own selection is cleared.
    selector.clearSelected();
  }

  @Override
  public TreeSelectionPanel getController() {
    return createSelectionPane();
  }
}
