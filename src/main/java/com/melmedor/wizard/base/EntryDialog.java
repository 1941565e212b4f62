package com.melmedor.wizard.base;

import com.app.gui.fields.FieldDecorator;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.HintLabel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * A modal dialog that asks for one entry of a list (a class path entry, a search sequence
 * entry, ...). showDialog returns the entry that createResult makes from the input, or null if
 * the dialog was cancelled; while createResult returns null (invalid input) the dialog stays
 * open. Subclasses add their panels in addContent, one below the other.
 */
public abstract class EntryDialog extends BaseDialog {

    /**
     * Appended to descriptions of path fields.
     */
    public static final String DIRECTORY_NOTE = " A relative path is relative to the distribution source directory.";

    protected static final String[] archiveExtensions = {"jar", "zip"};

    private final FieldDecorator decorator;
    private Object result;

    protected EntryDialog(BaseDialog owner, FieldDecorator decorator) {
        super(owner);
        this.decorator = decorator;
    }

    protected EntryDialog(BaseFrame owner, FieldDecorator decorator) {
        super(owner);
        this.decorator = decorator;
    }

    /**
     * Makes the entry from the input; null if the input is not valid (after telling the user).
     */
    protected abstract Object createResult();

    /**
     * Adds the dialog's panels; gbc places each one in the next row.
     */
    protected abstract void addContent(JPanel panel, GridBagConstraints gbc);

    /**
     * Key under which the dialog's size is kept; null for none.
     */
    protected String getDialogKey() {
        return null;
    }

    @Override
    protected String getDialogName() {
        String key = getDialogKey();
        return key != null ? key : super.getDialogName();
    }

    @Override
    protected JComponent createContent() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 0, 8, 0);
        addContent(panel, gbc);
        GridBagConstraints filler = new GridBagConstraints();
        filler.gridx = 0;
        filler.gridy = GridBagConstraints.RELATIVE;
        filler.weighty = 1;
        panel.add(new JPanel(), filler);
        return panel;
    }

    /**
     * Shows the dialog and returns the new entry, or null if it was cancelled.
     */
    public Object showDialog() {
        result = null;
        setVisible(true);
        return isCanceled() ? null : result;
    }

    @Override
    protected void okPressed() {
        Object entry = createResult();
        if (entry != null) {
            result = entry;
            super.okPressed();
        }
    }

    /**
     * Reports an empty field; the text says what is missing, e.g. "a directory".
     */
    protected boolean checkNotEmpty(JTextField field, String what) {
        if (field.getText().trim().length() > 0) {
            return true;
        }
        JOptionPane.showMessageDialog(this, "Please enter " + what + ".", "Error", JOptionPane.ERROR_MESSAGE);
        field.requestFocus();
        return false;
    }

    protected JPanel createTitledPanel(String title, LayoutManager layout) {
        JPanel panel = new JPanel(layout);
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title),
                BorderFactory.createEmptyBorder(2, 4, 4, 4)));
        return panel;
    }

    protected JComponent wrapTextField(JTextField field) {
        return decorator != null ? decorator.wrapTextField(field) : field;
    }

    /**
     * A description, then a labelled field with a browse button.
     */
    protected JPanel createBrowseFieldPanel(String label, JComponent hint, JTextField field, JButton browseButton) {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[][grow][]", "[]para[]"));
        panel.add(hint, "spanx, growx");
        panel.add(new JLabel(label));
        panel.add(wrapTextField(field), "growx");
        panel.add(browseButton);
        return panel;
    }

    /**
     * A description, then a field.
     */
    protected JPanel createFieldPanel(HintLabel hint, JTextField field) {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]para[]"));
        panel.add(hint, "growx");
        panel.add(wrapTextField(field), "growx");
        return panel;
    }

    /**
     * A description alone.
     */
    protected JPanel createHintPanel(HintLabel hint) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(hint, BorderLayout.NORTH);
        return panel;
    }
}
