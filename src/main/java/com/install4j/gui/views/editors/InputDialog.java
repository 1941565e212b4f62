/*
 * Modal-style prompt for one line of text, either plain or masked, shown through static helpers.
 * The helpers return the entered text, or null when cancelled. showDialog builds the dialog for a
 * BaseFrame or BaseDialog owner, shows it, disposes it, and then reads the field. OK runs the
 * optional InputValidator first, and the dialog closes only if it accepts. A FieldDecorator can
 * wrap the field, and an optional warning line sits under it.
 */
package com.install4j.gui.views.editors;

import com.app.gui.fields.FieldDecorator;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.text.TextField;
import com.install4j.LookAndFeelSetup;

import java.awt.Color;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class InputDialog extends BaseDialog {
    private static final String resourceKey = "install4j.steps.general.dialogs.inputDialog";

    public static final Icon dialogIcon = LookAndFeelSetup.loadIcon("name_edit_32.png");
    private static final int DEFAULT_HEIGHT = -1;
    private static final int DEFAULT_WIDTH = -400;
    /**
     * Used for the warning line in masked (password) dialogs only.
     */
    private static final Color errorColor = new Color(200, 0, 0);

    private String prompt;
    private String warning;
    private String defaultValue;
    private String initialValue;
    private FieldDecorator decorator;
    private InputValidator validator;

    private boolean masked;

    /**
     * Package-private so InputDialogFocusListener can focus it.
     */
    JTextField inputField;

    public static String showPasswordDialog(Window owner, String prompt, String warning, String defaultValue, String initialValue, FieldDecorator decorator, InputValidator validator) {
        return showDialog(owner, prompt, warning, defaultValue, initialValue, decorator, validator, true);
    }

    public static String showTextDialog(Window owner, String prompt, String warning, String defaultValue, String initialValue, FieldDecorator decorator, InputValidator validator) {
        return showDialog(owner, prompt, warning, defaultValue, initialValue, decorator, validator, false);
    }

    /**
     * Any other owner type, including null, throws IllegalArgumentException. The value is read
     * after setVisible returns and the dialog is disposed; a cancelled dialog gives null.
     */
    private static String showDialog(Window owner, String prompt, String warning, String defaultValue, String initialValue, FieldDecorator decorator, InputValidator validator, boolean masked) {
        InputDialog inputDialog;
        if (owner instanceof BaseFrame) {
            inputDialog = new InputDialog((BaseFrame) owner, prompt, warning, defaultValue, initialValue, decorator, validator, masked);
        } else if (owner instanceof BaseDialog) {
            inputDialog = new InputDialog((BaseDialog) owner, prompt, warning, defaultValue, initialValue, decorator, validator, masked);
        } else {
            throw new IllegalArgumentException();
        }
        inputDialog.setVisible(true);
        inputDialog.dispose();

        String result;
        if (!inputDialog.isCanceled()) {
            result = inputDialog.getValue();
        } else {
            result = null;
        }
        return result;
    }

    protected InputDialog(BaseDialog owner, String prompt, String warning, String defaultValue, String initialValue, FieldDecorator decorator, InputValidator validator, boolean masked) {
        super(owner);
        initialize(prompt, warning, defaultValue, initialValue, decorator, validator, masked);
    }

    protected InputDialog(BaseFrame owner, String prompt, String warning, String defaultValue, String initialValue, FieldDecorator decorator, InputValidator validator
            , boolean masked) {
        super(owner);
        initialize(prompt, warning, defaultValue, initialValue, decorator, validator, masked);
    }

    @Override
    protected String getHelpId() {
        return resourceKey;
    }

    @Override
    protected String getDialogTitle() {
        return defaultValue;
    }

    public String getValue() {
        return inputField.getText();
    }

    @Override
    protected int getPreferredWidth() {
        return DEFAULT_WIDTH;
    }

    @Override
    protected int getPreferredHeight() {
        return DEFAULT_HEIGHT;
    }

    /**
     * The fields are assigned before initDialog so the overrides below, which read masked,
     * initialValue, prompt, warning and decorator, see the caller's values.
     */
    private void initialize(String prompt, String warning, String defaultValue, String initialValue, FieldDecorator decorator, InputValidator validator, boolean masked) {
        this.prompt = prompt;
        this.warning = warning;
        this.defaultValue = defaultValue;
        this.initialValue = initialValue;
        this.decorator = decorator;
        this.validator = validator;
        this.masked = masked;
        initDialog();
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        if (masked) {
            // A password field hides the typed characters, but getValue still reads its text
            // through getText.
            inputField = new JPasswordField(initialValue);
        } else {
            inputField = new TextField(initialValue);
        }
    }

    @Override
    protected JComponent createContent() {
        // Two columns: the icon spans all three rows in the first column, and "skip" moves the
        // field and warning past it into the second, growing column.
        JPanel mainPanel = new JPanel(new MigLayout("insets 5",
                "[][grow]",
                "[][][]"));

        mainPanel.add(new JLabel(dialogIcon), "spany 3, aligny top, gapright 10");
        mainPanel.add(new JLabel(prompt), "growx");
        mainPanel.add(decorator == null ? inputField : decorator.wrapTextField(inputField), "newline, skip, growx");

        if (warning != null) {
            JLabel label = new JLabel(warning);
            if (masked) {
                label.setForeground(errorColor);
            }
            mainPanel.add(label, "newline, skip");
        }
        return mainPanel;
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Puts the caret in the input field whenever the dialog is activated.
        addWindowListener(new InputDialogFocusListener(this));
    }

    @Override
    protected void okPressed() {
        // A null validator accepts any text. A rejected value keeps the dialog open and returns
        // focus to the field.
        if (validator == null || validator.validateInput(getValue(), this)) {
            super.okPressed();
        } else {
            inputField.requestFocus();
        }
    }
}
