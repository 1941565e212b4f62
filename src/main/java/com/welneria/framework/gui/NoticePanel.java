/*
 * Shows an HTML message in a tinted, bordered box, with a Hide button on its right, inside a
 * transparent padded panel. Pressing Hide makes the panel invisible and re-lays out its parent so
 * the space is freed.
 */
package com.welneria.framework.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A dismissable notice: an HTML message in a tinted box with a button that hides the notice.
 */
public class NoticePanel extends JPanel implements ActionListener {
    private static final Color NOTICE_BACKGROUND = new Color(255, 252, 220);
    private static final Color NOTICE_BORDER = new Color(220, 200, 120);

    public NoticePanel(String htmlText) {
        super(new BorderLayout());
        setOpaque(false);
        // The insets are read from within the constructor, so an override runs before the
        // subclass's own fields are initialized.
        Insets insets = getNoticeInsets();
        setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));

        JPanel box = new JPanel(new BorderLayout(10, 0));
        box.setBackground(NOTICE_BACKGROUND);
        box.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(NOTICE_BORDER),
                BorderFactory.createEmptyBorder(5, 8, 5, 5)));
        HtmlLabel label = new HtmlLabel(htmlText);
        box.add(label, BorderLayout.CENTER);
        JButton closeButton = new JButton("Hide");
        closeButton.setToolTipText("Do not show this notice again");
        closeButton.addActionListener(this);
        // Placing the button in NORTH of its own panel keeps it at the top and at its preferred
        // height, instead of stretching it to the label's height.
        JPanel buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.setOpaque(false);
        buttonPanel.add(closeButton, BorderLayout.NORTH);
        box.add(buttonPanel, BorderLayout.EAST);
        add(box, BorderLayout.CENTER);
    }

    /**
     * Space around the notice box.
     */
    protected Insets getNoticeInsets() {
        return new Insets(5, 5, 5, 5);
    }

    /**
     * The hide button: removes the notice from view.
     */
    public void actionPerformed(ActionEvent e) {
        // The panel stays in its parent. Only its visibility changes, so calling setVisible(true)
        // shows it again.
        setVisible(false);
        Container parent = getParent();
        if (parent != null) {
            // Without revalidate the parent's layout would keep the empty space where the notice
            // was.
            parent.revalidate();
            parent.repaint();
        }
    }
}
