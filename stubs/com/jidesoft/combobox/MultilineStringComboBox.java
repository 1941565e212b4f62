// Stand-in for JIDE Grids' com.jidesoft.combobox.MultilineStringComboBox (commercial, not served by any registry): a
// combo box for a string whose popup edits the text over several lines.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MultilineStringComboBox extends AbstractComboBox {
    public MultilineStringComboBox() {
    }

    protected AbstractButton createPopupButton() {
        JButton button = new JButton("...");
        button.setMargin(new Insets(0, 2, 0, 2));
        return button;
    }

    public EditorComponent createEditorComponent() {
        return new DefaultTextFieldEditorComponent(this, String.class);
    }

    public PopupPanel createPopupComponent() {
        return new TextAreaPopupPanel();
    }

    /**
     * A text area with an OK button that chooses its text.
     */
    private static class TextAreaPopupPanel extends PopupPanel {
        private final JTextArea textArea = new JTextArea(8, 30);

        TextAreaPopupPanel() {
            super.setLayout(new BorderLayout());
            add(new JScrollPane(textArea), BorderLayout.CENTER);
            JButton ok = new JButton("OK");
            ok.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    TextAreaPopupPanel.super.setSelectedObject(textArea.getText());
                    fireItemChosen();
                }
            });
            JPanel buttons = new JPanel();
            buttons.add(ok);
            add(buttons, BorderLayout.SOUTH);
        }

        public void setSelectedObject(Object selectedObject) {
            super.setSelectedObject(selectedObject);
            textArea.setText(selectedObject == null ? "" : selectedObject.toString());
        }
    }
}
