/*
 * Base for the Value tab of a variable panel. Subclasses supply the layout rows, the extra
 * widgets, a description sentence and extra help. buildUi places the subclass content above a
 * shared quick-help section. That section shows placeholder and script syntax for the current
 * variable kind, rendered from a sample variable.
 */
package com.install4j.gui.views.variables2;

import com.welneria.framework.gui.HtmlLabel;
import com.welneria.framework.gui.ResourceImageIcon;
import com.welneria.framework.gui.TitledSeparator;
import com.install4j.config.variable.BaseVariable;
import com.install4j.config.variable.VariableKind;
import com.install4j.gui.views.tree.AbstractViewPanel;
import com.install4j.gui.views.variables.VariableChooserButton;

import net.miginfocom.swing.MigLayout;

public abstract class ValueEditorBase extends AbstractViewPanel {
  protected ValueEditorBase(VariablePanel parentPanel) {
    super(parentPanel);
  }

  protected abstract String getDescriptionText();

  protected abstract String getExtraHelp();

  protected abstract String getLayoutRows();

  protected abstract void addExtraContent();

  public abstract void loadValue();

  @Override
  protected void buildUi() {
    super.buildUi();
    // getLayoutRows() must describe the rows that addExtraContent fills. The two appended "[]"
    // rows hold the separator and the help label, which is why both are added after the subclass
    // content.
    setLayout(new MigLayout("insets 0", "[][grow]", getLayoutRows() + "[][]"));
    addExtraContent();
    add(new TitledSeparator("Quick Help"), "newline, spanx, growx");
    final VariableKind kind = ((VariableTree)getParentPanel().getContext().getController()).getVariableKind();
    // This sample variable exists only to render example syntax. A second sample named "..." shows
    // the generic placeholder form.
    BaseVariable v = new BaseVariable("myVariable", null);
    // VariableChooserButton.icon is cast to ResourceImageIcon so that its URL can be embedded as
    // an inline image. The kind name is lowercased to fit the sentence.
    add(new HtmlLabel("<html>"+getDescriptionText()+" They can be used" +
        "<table border=\"0\" style=\"padding-top:5px\" cellspacing=\"3\">" +
        "<tr><td>&bull;</td><td>in all <b>text fields</b> in install4j by surrounding the variable name with "+kind.formatPlaceholder(new BaseVariable("...", null))+", like "+kind.formatPlaceholder(v)+".</td></tr>" +
        "<tr><td>&bull;</td><td>in <b>scripts</b> with the syntax "+kind.formatInvocation(v)+"</td></tr></table>" +
        "Use the variable selector buttons (<img src=\"" + ((ResourceImageIcon)VariableChooserButton.icon).getUrl().toString() + "\">) where available to select available "+kind.toString().toLowerCase()+". "+getExtraHelp()+
        ""), "newline, growx, spanx");
  }


}
