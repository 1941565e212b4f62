/*
 * Shows and edits the comment of one BeanConfig chosen in the owning ElementConfigPanel. When the
 * panel has no owner, the constructor builds no components and showComment returns at once.
 * Otherwise the panel holds a hint label above a word-wrapping text area in a scroll pane, and a
 * CommentTextSource key listener watches typing in the area. showComment loads an element's
 * comment and queues a scroll back to the top. saveComment writes the trimmed text back,
 * refreshing the owning panel when the text has changed.
 */
package com.install4j.gui.views.installer.actions2;

import com.welneria.framework.gui.BasePanel;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.text.TextArea;
import com.install4j.config.beans.BeanConfig;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class CommentPanel extends BasePanel {
    /**
     * Zero-size rectangle at the origin; asking the text area to show it scrolls the view back to
     * its top-left corner.
     */
    final static Rectangle EMPTY_RECT = new Rectangle(0,0,0,0);
    private ElementConfigPanel panel;
    BeanConfig element;
    private HintLabel descriptionLabel;
    JTextArea commentArea;
    private JScrollPane scrollPane;

    public CommentPanel(ElementConfigPanel panel) {
        this.panel = panel;
        // Without an owner, all components stay null, and showComment guards the same way.
        if (panel.getOwner() == null) return;
        descriptionLabel = new HintLabel();
        descriptionLabel.setText("Comments are only visible in the install4j IDE. They can be added to and removed from installer elements with the comment actions in the tool bar on the left.\n");
        commentArea = new TextArea();
        commentArea.setLineWrap(true);
        commentArea.setWrapStyleWord(true);
        scrollPane = new JScrollPane(commentArea);
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridy=0;
        constraints.gridx=0;
        constraints.weightx=1.0d;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        add(descriptionLabel, constraints);
        constraints.gridy++;
        constraints.weighty=1.0d;
        constraints.fill = GridBagConstraints.BOTH;
        add(scrollPane, constraints);
        constraints.gridy++;
        // The listener gets the panel so it can read the stored comment of whichever element is
        // current.
        commentArea.addKeyListener(new CommentTextSource(this, panel.getOwner()));
        setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    }

    public void showComment(BeanConfig element) {
        if (panel.getOwner() == null) return;
        this.element = element;
        commentArea.setText(element.getComment());
        // The scroll is queued on the event thread rather than run straight after setText.
        SwingUtilities.invokeLater(new ScrollToOriginRunnable(this));
    }

    public void saveComment() {
        // Only elements that already have a comment set are written back; for any other element
        // the typed text is dropped.
        if (element != null && element.isCommentSet()) {
            String newText = commentArea.getText().trim();
            if (!newText.equals(element.getComment())) {
                // The owning panel is refreshed before the new text is stored, and only when the
                // trimmed text differs from the stored comment.
                panel.refresh();
            }
            element.setComment(newText);
        }
    }

    public void focusComment() {
        commentArea.requestFocus();
    }

}
