/*
 * Input panel for a Unix permission mode: a text field that accepts only octal digit characters,
 * plus a button that restores a default mode. ResetListener reads the package-private field,
 * default and callback directly. getErrorMessage checks only that the trimmed text is three
 * characters long. validateInput turns a failure into a warning dialog and refocuses the field.
 * Enabling, disabling and focus requests are passed on to the field and the button.
 */
package com.install4j.gui.views.editors;

import com.welneria.framework.gui.CharRangeTextField;
import com.welneria.framework.util.Refreshable;
import com.install4j.LookAndFeelSetup;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class UnixModePanel extends JPanel {
    /**
     * Package-private, along with defaultMode and changeCallback, for ResetListener.
     */
    CharRangeTextField modeField;
    private JButton resetButton;

    String defaultMode;
    /**
     * May be null, as with the one-argument constructor; ResetListener checks for that.
     */
    Refreshable changeCallback;

    public UnixModePanel(String defaultMode) {
        this(defaultMode, null);
    }

    public UnixModePanel(String defaultMode, Refreshable changeCallback) {
        super();
        this.defaultMode = defaultMode;
        this.changeCallback = changeCallback;
        initFields();
        layoutFields();
        addListeners();
    }

    public CharRangeTextField getModeField() {
        return modeField;
    }

    public String getMode() {
        return getModeField().getText().trim();
    }

    public void setMode(String mode) {
        getModeField().setText(mode);
    }

    private void initFields() {
        // The allowed character range is '0' through '7'; length is checked separately in
        // getErrorMessage.
        modeField = new CharRangeTextField(3);
        modeField.setMinChar('0');
        modeField.setMaxChar('7');
        resetButton = new JButton("Reset To Default");
    }

    private void layoutFields() {
        MigLayout layout = new MigLayout("insets 0",
                "[][]", "[]");
        setLayout(layout);
        add(modeField);
        add(resetButton);
    }

    private void addListeners() {
        resetButton.addActionListener(new ResetListener(this));
    }

    /**
     * Passes the state on so the field and the reset button are disabled together with the panel.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getModeField().setEnabled(enabled);
        resetButton.setEnabled(enabled);
    }

    /**
     * Sends focus to the mode field rather than the panel.
     */
    public void requestFocus() {
        getModeField().requestFocus();
    }

    /**
     * On failure, shows the message as a warning, refocuses the field, and returns false.
     */
    public boolean validateInput() {
        String errorMsg = getErrorMessage();
        if (errorMsg != null) {
            LookAndFeelSetup.showMessage(this, errorMsg, JOptionPane.WARNING_MESSAGE);
            getModeField().requestFocus();
            return false;
        }
        return true;
    }

    public String getErrorMessage() {
        // Only the length of the trimmed text is checked here; the digit range comes from the
        // field. For example, "755" passes, while "75" and "0755" fail.
        if (getModeField().getText().trim().length() != 3) {
            return "The unix mode must consist of 3 octal digits.";
        }
        return null;
    }

    public boolean isModeValid() {
        return getErrorMessage() == null;
    }
}
