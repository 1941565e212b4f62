/*
 * Variable chooser button for text fields and text areas that writes the chosen variable into the
 * component's document. For a text field, createButton builds the button and binds the shortcut on
 * the field through ButtonActionForwarder. It also keeps the button's enabled state in line with
 * the field's enabled and editable flags through PropertyForwarder. It returns a browse panel
 * holding both the field and the button.
 */
package com.install4j.gui.views.variables;

import com.welneria.framework.gui.FileChooserUtil;
import com.welneria.framework.gui.KeyBindings;
import com.welneria.framework.gui.ToolBarButtons;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class TextFieldVariableButton extends VariableChooserButton
{
    public TextFieldVariableButton(JTextField textField, VariableChooserFactory chooser, boolean replaceText)
    {
        super(textField, chooser, replaceText, true);

        // Makes the button square and as tall as the text field; a field 24 pixels high gives a 24
        // by 24 button.
        Dimension size = getPreferredSize();
        size.height = textField.getPreferredSize().height;
        size.width = size.height;

        setPreferredSize(size);
        ToolBarButtons.configure(this);

        // Only an explicit Boolean.FALSE changes the default here. An absent or true property
        // leaves the button focusable and visible.
        if (Boolean.FALSE.equals(textField.getClientProperty("buttonFocussable")))
        {
            setFocusable(false);
        }
        if (Boolean.FALSE.equals(textField.getClientProperty("buttonVisible")))
        {
            setVisible(false);
        }

    }

    public TextFieldVariableButton(JTextArea textArea, VariableChooserFactory chooser)
    {
        // Text-area buttons show a text label and always insert rather than replace.
        super(textArea, chooser, false, false);
    }

    public static JPanel createButton(JTextField textField, VariableChooserFactory chooser)
    {
        return createButton(textField, chooser, false);
    }

    public static JPanel createButton(JTextField textField, VariableChooserFactory chooser, boolean replaceText)
    {
        // A replaceAll flag on the field forces replacement even when the caller asked for
        // insertion.
        if (getClientFlag(textField, "replaceAll"))
        {
            replaceText = true;
        }
        final TextFieldVariableButton button = new TextFieldVariableButton(textField, chooser, replaceText);
        // Sets the initial state only; later changes arrive through PropertyForwarder.
        button.setEnabled(textField.isEnabled() && textField.isEditable());
        // The shortcut fires only while the text field has focus.
        KeyBindings.register(JComponent.WHEN_FOCUSED, button, textField, new ButtonActionForwarder(button), shortcut.getKeyCode(), shortcut.getModifiers());

        textField.addPropertyChangeListener(new PropertyForwarder(button));
        return FileChooserUtil.createBrowsePanel(textField, button);
    }

    @Override
    protected void insertText(String variable)
    {
        JTextComponent textComponent = (JTextComponent) getTarget();
        Document document = textComponent.getDocument();
        // Any selection is removed first, so the variable takes its place. With no selection,
        // start equals end and nothing is removed. Insertion then happens at the caret position
        // read after the removal.
        int insertionOffset = textComponent.getSelectionStart();
        int selectionEnd = textComponent.getSelectionEnd();

        try
        {
            if (insertionOffset > -1 && selectionEnd > -1)
            {
                document.remove(insertionOffset, selectionEnd - insertionOffset);
            }
            document.insertString(textComponent.getCaretPosition(), variable, null);
        }
        catch (BadLocationException e1)
        {
            // shouldn't happen
        }
    }

    /**
     * Replaces the whole content of the component with the variable text.
     */
    @Override
    protected void replaceText(String variable)
    {
        ((JTextComponent) getTarget()).setText(variable);
    }

}
