/*
 * Asks for an entity's name and optional custom ID, validates both and writes them to the
 * CustomIdConfig on OK. showDialog builds the dialog on a frame or dialog owner, shows it,
 * disposes it and detaches its change listener. It returns true only if the dialog was not
 * cancelled and the config fired at least one property change while the listener was attached. The
 * listener sets the public accepted flag, which is the shared state between dialog and listener.
 */
package com.install4j.gui.views.editors;

import com.app.gui.fields.FieldDecorator;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.text.TextField;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.CustomIdConfig;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class InputNameDialog extends BaseDialog {

  private static final String DIALOG_ID = "install4j.steps.general.dialogs.inputDialog";

  /**
   * Owners other than BaseFrame or BaseDialog, including null, raise IllegalArgumentException.
   */
  public static boolean showDialog(Window window, String prompt, CustomIdConfig config, NameValidator validator, boolean allowEmpty, FieldDecorator decorator, boolean showVariables) {
    InputNameDialog dialog;
    if (window instanceof BaseFrame) {
      dialog = new InputNameDialog((BaseFrame)window, prompt, config, validator, allowEmpty, decorator, showVariables);
    }
    else if (window instanceof BaseDialog) {
      dialog = new InputNameDialog((BaseDialog)window, prompt, config, validator, allowEmpty, decorator, showVariables);
    }
    else {
      throw new IllegalArgumentException();
    }
    dialog.setVisible(true);
    dialog.dispose();
    // Detached after closing so later config changes no longer set this dialog's accepted flag; if
    // the config reports no change, the result is false.
    config.removePropertyChangeListener(dialog.changeListener);
    return !dialog.isCanceled() && dialog.accepted;
  }

  private String title;
  private String prompt;
  private NameValidator validator;
  private FieldDecorator decorator;

  private JTextField nameField;
  private JTextField customIdField;
  private JCheckBox customIdCheckBox;
  private CustomIdConfig entity;
  private boolean allowEmpty;
  private boolean showVariables;
  private DialogChangeListener changeListener;
  /**
   * Starts false, is set only by DialogChangeListener, and is never reset.
   */
  public boolean accepted;

  public InputNameDialog(BaseFrame owner, String prompt, CustomIdConfig config, NameValidator validator, boolean allowEmpty, FieldDecorator decorator, boolean showVariables) {
    super(owner);
    initialize(prompt, config, validator, allowEmpty, decorator, showVariables);
  }

  public InputNameDialog(BaseDialog owner, String prompt, CustomIdConfig config, NameValidator validator, boolean allowEmpty, FieldDecorator decorator, boolean showVariables) {
    super(owner);
    initialize(prompt, config, validator, allowEmpty, decorator, showVariables);
  }

  /**
   * The title is "Rename" when empty names are allowed or the config already has a name, otherwise
   * "New". The change listener is attached before initDialog builds the components.
   */
  private void initialize(String prompt, CustomIdConfig config, NameValidator validator, boolean allowEmpty, FieldDecorator decorator, boolean showVariables) {
    this.prompt = prompt;
    this.entity = config;
    this.validator = validator;
    this.allowEmpty = allowEmpty;
    this.decorator = decorator;
    this.showVariables = showVariables;
    if (allowEmpty || !config.getName(false).isEmpty()) {
      title = "Rename"; 
    }
    else {
      title = "New";
    }
    changeListener = new DialogChangeListener(this);
    config.addPropertyChangeListener(changeListener);
    initDialog();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource()==customIdCheckBox) {
      updateCustomIdEnabled();
    }
    else {
      super.actionPerformed(e);
    }
  }

  @Override
  protected String getHelpId() {
    return DIALOG_ID;
  }

  @Override
  protected String getDialogTitle() {
    return title;
  }

  @Override
  protected int getPreferredWidth() {
    return 400;
  }

  @Override
  protected int getPreferredHeight() {
    return -1;
  }

  @Override
  protected void createComponents() {
    super.createComponents();
    // Fields start from the config's current values. The checkbox is selected when a custom ID
    // already exists, and the ID field's enabled state is synced to it at once.
    nameField = new TextField(entity.getName(false));
    if (showVariables) {
      nameField.putClientProperty("showI18nVariables", Boolean.TRUE);
    }
    customIdField = new TextField(entity.getCustomId());
    customIdCheckBox = new JCheckBox("Custom ID: ", !entity.getCustomId().isEmpty());
    updateCustomIdEnabled();
  }

  @Override
  protected void addListeners() {
    super.addListeners();
    customIdCheckBox.addActionListener(this);
  }

  @Override
  protected JComponent createContent() {
    // Column one holds the icon spanning all rows. The prompt, name field, checkbox and ID field
    // fill the next columns, and the name and ID fields grow with the width.
    JPanel resultPanel = new JPanel(new MigLayout("insets 0", "[]10[][grow]", "[]unrel[][]"));
    resultPanel.add(new JLabel(InputDialog.dialogIcon), "spany, aligny top");
    resultPanel.add(new JLabel(prompt), "spanx");
    // When a decorator is given, the name field is added inside its wrapper component.
    resultPanel.add(decorator==null ? nameField : decorator.wrapTextField(nameField), "skip, spanx, growx");
    resultPanel.add(customIdCheckBox, "newline, skip");
    resultPanel.add(customIdField, "growx");
    return resultPanel;
  }

  @Override
  protected void okPressed() {
    // Checks run in order, and each failure shows a warning, focuses the offending field and keeps
    // the dialog open: empty name unless allowed, then, if the box is checked, empty ID, ID
    // starting with a digit, and ID rejected by the validator, and last a name the validator
    // rejects. Example: ID "9abc" fails the digit rule before the validator is asked.
    if (!allowEmpty && nameField.getText().trim().isEmpty()) {
      LookAndFeelSetup.showMessage(this, "The name must not be empty.", JOptionPane.WARNING_MESSAGE);
      nameField.requestFocus();
      return;
    }
    if (customIdCheckBox.isSelected()) {
      String id = customIdField.getText().trim();
      if (id.isEmpty()) {
        LookAndFeelSetup.showMessage(this, "The custom ID must not be empty.", JOptionPane.WARNING_MESSAGE);
        customIdField.requestFocus();
        return;
      }
      if (Character.isDigit(id.charAt(0))) {
        LookAndFeelSetup.showMessage(this, "The custom ID must not start with a digit.", JOptionPane.WARNING_MESSAGE);
        customIdField.requestFocus();
        return;
      }
      if (!validator.isCustomIdAvailable(id, entity)) {
        LookAndFeelSetup.showMessage(this, "This custom ID already exists.", JOptionPane.WARNING_MESSAGE);
        customIdField.requestFocus();
        return;
      }
    }
    // The validator is consulted even when allowEmpty lets an empty name through, so it may
    // receive the empty string.
    String name = nameField.getText().trim();
    if (!validator.isNameAvailable(name, entity)) {
      LookAndFeelSetup.showMessage(this, "This name already exists. Please enter a different name", JOptionPane.WARNING_MESSAGE);
      nameField.requestFocus();
      return;
    }
    // The config changes only after every check passed; an unchecked box stores an empty custom
    // ID, clearing any earlier one.
    entity.setName(name);
    entity.setCustomId(customIdCheckBox.isSelected() ? customIdField.getText().trim() : "");
    super.okPressed();
  }

  /**
   * Only enabled state changes; text typed into a disabled field stays but is ignored by
   * okPressed.
   */
  private void updateCustomIdEnabled() {
    customIdField.setEnabled(customIdCheckBox.isSelected());
  }
}
