/*
 * A modal dialog that paints the splash image at its own size and places two draggable labels on
 * it. Each label starts at the x and y offsets read from its editor and takes that editor's swatch
 * color. OK copies each label's offsets back into its editor. OK and Cancel both dispose the
 * dialog, so Cancel leaves the editors unchanged.
 */
package com.melmedor.wizard.dialogs.splash;

import com.melmedor.wizard.dialogs.SplashOptionsStep;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the splash image with the status line and the version line as labels that can be
 * dragged with the mouse or moved with the arrow keys; OK writes their positions into the two
 * text line editors.
 */
public class ImagePositionDialog extends JDialog implements ActionListener {

    private final SplashTextOptionsPanel statusLineEditor;
    private final SplashTextOptionsPanel versionLineEditor;
    private final DraggableLabel statusLabel;
    private final DraggableLabel versionLabel;
    private final JButton okButton = new JButton("OK");
    private final JButton cancelButton = new JButton("Cancel");

    public static ImagePositionDialog create(SplashOptionsStep step, Image image, SplashTextOptionsPanel statusLineEditor,
                                             SplashTextOptionsPanel versionLineEditor) {
        return new ImagePositionDialog(step.getOwnerWindow(), image, statusLineEditor, versionLineEditor);
    }

    private ImagePositionDialog(Window owner, final Image image, SplashTextOptionsPanel statusLineEditor,
                                SplashTextOptionsPanel versionLineEditor) {
        super(owner, "Position text lines", ModalityType.APPLICATION_MODAL);
        this.statusLineEditor = statusLineEditor;
        this.versionLineEditor = versionLineEditor;

        // A null layout keeps the labels where setOffsetLocation puts them; a layout manager would
        // move them on every layout pass.
        JPanel imagePanel = new JPanel(null) {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                // The image is drawn at the panel's top-left corner, so panel coordinates match
                // image pixels.
                g.drawImage(image, 0, 0, this);
            }
        };
        // The image sets the preferred size, so pack fits the dialog around it. For an image that
        // is not yet loaded, getWidth and getHeight return -1.
        imagePanel.setPreferredSize(new Dimension(image.getWidth(null), image.getHeight(null)));

        statusLabel = createLabel("Status line", statusLineEditor);
        versionLabel = createLabel("Version line", versionLineEditor);
        imagePanel.add(statusLabel);
        imagePanel.add(versionLabel);
        statusLabel.setOffsetLocation(statusLineEditor.getXPosition(), statusLineEditor.getYPosition());
        versionLabel.setOffsetLocation(versionLineEditor.getXPosition(), versionLineEditor.getYPosition());

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(new JLabel("Drag the text lines to their places, or select one and use the arrow keys."), BorderLayout.NORTH);
        content.add(imagePanel, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // Pressing Enter in the dialog acts as OK.
        getRootPane().setDefaultButton(okButton);
        pack();
        // Resizing is turned off after pack, so the panel stays the size of the image.
        setResizable(false);
        setLocationRelativeTo(owner);
    }

    private static DraggableLabel createLabel(String caption, SplashTextOptionsPanel editor) {
        DraggableLabel label = new DraggableLabel(caption);
        label.setForeground(editor.getSwatchColor());
        // With no layout manager a component stays 0x0 unless it is given a size, so the label is
        // set to its preferred size here.
        label.setSize(label.getPreferredSize());
        return label;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            statusLineEditor.setXPosition(statusLabel.getOffsetX());
            statusLineEditor.setYPosition(statusLabel.getOffsetY());
            versionLineEditor.setXPosition(versionLabel.getOffsetX());
            versionLineEditor.setYPosition(versionLabel.getOffsetY());
        }
        // Runs for both buttons; only OK has changed the editors before this point.
        dispose();
    }
}
