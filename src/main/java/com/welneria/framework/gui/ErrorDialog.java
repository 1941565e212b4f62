/*
 * Shows an error in a modal window. create finds the owner window for any component. The
 * constructor puts the message, with the error icon, above a scrollable read-only details pane and
 * a Close button. Callers then fill it with setMessage and setDetails before showing it. The Close
 * button and the window's close box both dispose the dialog.
 */
package com.welneria.framework.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Modal dialog that shows an error message and its details (for example a stack trace).
 */
public class ErrorDialog extends JDialog {

    private final JLabel messageLabel = new JLabel();
    private final JEditorPane detailsPane = new JEditorPane();

    public static ErrorDialog create(Component parent) {
        // A Window parent is its own owner; any other component is mapped to the window that
        // contains it, which is null if there is none.
        Window owner = parent == null ? null
                : parent instanceof Window ? (Window)parent : SwingUtilities.getWindowAncestor(parent);
        ErrorDialog dialog = new ErrorDialog(owner);
        // This position only lasts until the dialog is shown, because setVisible centers it on the
        // owner again.
        dialog.setLocationRelativeTo(parent);
        return dialog;
    }

    protected ErrorDialog(Window owner) {
        super(owner, "Error", Dialog.ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        messageLabel.setIcon(UIManager.getIcon("OptionPane.errorIcon"));
        messageLabel.setIconTextGap(10);
        detailsPane.setEditable(false);
        detailsPane.setContentType("text/plain");

        JScrollPane scrollPane = new JScrollPane(detailsPane);
        // The fixed preferred size means pack gives the details a 600x300 area however long they
        // are, so long text scrolls instead of growing the window.
        scrollPane.setPreferredSize(new Dimension(600, 300));

        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        // Right-aligned with no gaps, so Close sits flush with the inner edge of the 10-pixel
        // content border.
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttonPanel.add(closeButton);

        JPanel content = new JPanel(new BorderLayout(0, 10));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(messageLabel, BorderLayout.NORTH);
        content.add(scrollPane, BorderLayout.CENTER);
        content.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(content);
        // Close is the default button, so Enter dismisses the dialog.
        getRootPane().setDefaultButton(closeButton);
        pack();
    }

    public void setMessage(String message) {
        messageLabel.setText(message);
        // Repacks so the window fits the new message; the details area keeps its 600x300 preferred
        // size.
        pack();
    }

    /**
     * Details starting with an html tag are rendered as HTML, anything else as plain text.
     */
    public void setDetails(String details) {
        // Compares the first five characters without regard to case, so "<HTML>" counts. Leading
        // whitespace, or text shorter than five characters, makes it plain text.
        boolean html = details != null && details.regionMatches(true, 0, "<html", 0, 5);
        // The content type is set before setText so that the text is parsed by the editor kit for
        // the new type.
        detailsPane.setContentType(html ? "text/html" : "text/plain");
        detailsPane.setText(details);
        // Puts the caret at the start, so the view opens at the top of long details.
        detailsPane.setCaretPosition(0);
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // Centers on the owner window each time it is shown, replacing the position create
            // set; with no owner it is centered on the screen.
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(visible);
    }
}
