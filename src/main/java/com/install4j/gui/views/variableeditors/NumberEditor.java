/*
 * Base for integer-valued editors that use a formatted text field. Subclasses fix the digit limit
 * and the accepted range. Keystrokes go to NumberFieldKeyListener and focus changes to
 * NumberInputVerifier, which calls isInputValid. getValue commits the text, and on a parse failure
 * it shows an error and falls back to the last committed value.
 */
package com.install4j.gui.views.variableeditors;

import com.welneria.framework.util.Refreshable;
import com.install4j.gui.MainFrame;

import java.awt.Dimension;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public abstract class NumberEditor extends VariableValueEditor {
  private JFormattedTextField numberField;

  protected NumberEditor(MainFrame owner, Refreshable listener) {
    super(owner, listener);
  }

  protected abstract int getMaxDigits();

  protected abstract boolean isValidValue(long l);

  /**
   * Grouping is off, so values show as 1234567 rather than 1,234,567, and each digit counts toward
   * the field width.
   */
  protected DefaultFormatter createFormatter() {
    NumberFormat numberFormat = NumberFormat.getIntegerInstance();
    numberFormat.setMaximumIntegerDigits(getMaxDigits());
    numberFormat.setGroupingUsed(false);
    return new NumberFormatter(numberFormat);
  }

  protected void initFields() {
    super.initFields();

    numberField = new JFormattedTextField();
    DefaultFormatter formatter = createFormatter();
    numberField.setFormatterFactory(new DefaultFormatterFactory(formatter));
    // The width is sized from getMaxDigits, and pinning the minimum and maximum to the preferred
    // size stops the layout from stretching or shrinking the field.
    numberField.setColumns(getMaxDigits());
    Dimension preferredSize = numberField.getPreferredSize();
    numberField.setMinimumSize(preferredSize);
    numberField.setMaximumSize(preferredSize);

    // The editor serves both as the source of the stored baseline and as the Refreshable, so
    // change notices pass through refresh() to the outer listener.
    numberField.addKeyListener(new NumberFieldKeyListener(this, getOwner(), this));
    numberField.setInputVerifier(new NumberInputVerifier(this));
  }

  /**
   * Text that is not a long, including null, which parseLong rejects with NumberFormatException,
   * leaves the field's current value untouched.
   */
  protected void setValue(String s) {
    try {
      long l = Long.parseLong(s);
      numberField.setValue(l);
    } catch (NumberFormatException e) {
    }
  }

  /**
   * On a failed commit the message is shown but execution continues, returning the previously
   * committed value. A field that never held a value yields "0".
   */
  public String getValue() {
    try {
      numberField.commitEdit();
    } catch (ParseException e) {
      showInvalidMessage();
    }

    Object value = numberField.getValue();
    return value == null ? "0" : value.toString();
  }

  protected boolean isFillWidth() {
    return false;
  }

  protected JComponent createComponent() {
    return numberField;
  }

  /**
   * The current text is parsed with the installed formatter and then range-checked, so for
   * IntegerEditor "3000000000" parses but is rejected. With no formatter the input is accepted.
   */
  final boolean isInputValid() {
    JFormattedTextField.AbstractFormatter formatter = numberField.getFormatter();
    if (formatter != null) {
      try {
        Long aLong = (Long)formatter.stringToValue(numberField.getText());
        return isValidValue(aLong);
      } catch (ParseException e) {
        return false;
      }
    }
    return true;
  }
}
