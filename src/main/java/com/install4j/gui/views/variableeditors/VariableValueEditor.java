/*
 * Base panel for editing a variable's value as a string, with the factory create choosing a
 * subclass by value type. The constructor runs initFields and then buildLayout, so subclasses
 * build their components before the layout adds them. updateValue records a stored baseline that
 * the key listeners read as the original text. refresh forwards change notices to the outer
 * listener.
 */
package com.install4j.gui.views.variableeditors;

import com.welneria.framework.util.Refreshable;
import com.melmedor.DialogHelper;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.variable.VariableValueType;
import com.install4j.gui.MainFrame;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public abstract class VariableValueEditor extends JPanel implements Refreshable {
  public static final String VARIABLE_VALUE_LABEL = "Variable value:";

  private MainFrame owner;
  private Refreshable listener;
  private String storedValue;

  /**
   * Any value type without a case here, including future ones, falls back to the plain text
   * editor.
   */
  public static VariableValueEditor create(VariableValueType valueType, MainFrame owner, Refreshable listener) {
    switch (valueType) {
      case UNDEFINED:
        return new NoValueEditor(owner, listener);
      case INTEGER:
        return new IntegerEditor(owner, listener);
      case LONG:
        return new LongEditor(owner, listener);
      case BOOLEAN:
        return new BooleanValueEditor(owner, listener);
      case STRING_ARRAY:
        return new StringArrayEditor(owner, listener);
      case INT_ARRAY:
        return new IntegerArrayEditor(owner, listener);
      default:
        return new TextValueEditor(owner, listener);
    }
  }

  /**
   * initFields and buildLayout are overridable and run before subclass constructor bodies and
   * field initializers. Subclass fields must therefore be assigned in initFields and carry no
   * initializer.
   */
  protected VariableValueEditor(MainFrame owner, Refreshable listener) {
    this.owner = owner;
    this.listener = listener;
    initFields();
    buildLayout();
  }

  public abstract String getValue();

  protected abstract void setValue(String s);

  protected abstract JComponent createComponent();

  protected abstract boolean isFillWidth();

  protected MainFrame getOwner() {
    return owner;
  }

  protected String getStoredValue() {
    return storedValue;
  }

  protected ProjectConfig2 getConfig() {
    return owner.getProjectConfig();
  }

  protected void initFields() {
  }

  protected void buildLayout() {
    // With fill width the column spec becomes "[][grow, fill]", stretching the component.
    // Otherwise it is "[][grow]", and the component keeps its preferred size.
    setLayout(new MigLayout("insets 0", "[][grow" + (isFillWidth() ? ", fill" : "") + "]", "[align base]"));
    add(new JLabel(VARIABLE_VALUE_LABEL));
    add(createComponent());
  }

  /**
   * Subclasses pass this panel as the key listener's Refreshable, so their change notices reach
   * the outer listener here.
   */
  @Override
  public void refresh() {
    listener.refresh();
  }

  /**
   * The baseline is stored before setValue, so getStoredValue holds the given string even when
   * setValue ignores it, as NumberEditor does for non-numeric text.
   */
  public void updateValue(String s) {
    storedValue = s;
    setValue(s);
  }

  protected void showInvalidMessage() {
    DialogHelper.showMessage(this, "The entered value is invalid.", JOptionPane.ERROR_MESSAGE);
  }

}
