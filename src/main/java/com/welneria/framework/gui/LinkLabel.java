/*
 * Shows fixed text as blue HTML and turns a click into a call of the given action. The ActionEvent
 * has the label as its source and the text as its command. Entering and leaving the label rebuild
 * the HTML with and without underline.
 */
package com.welneria.framework.gui;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JLabel;

/**
 * Label shown as a hyperlink; a click performs the action. The text is underlined while the
 * mouse is over it.
 */
public class LinkLabel extends JLabel {
    private final String linkText;
    private final Action action;

    public LinkLabel(String text, Action action) {
        this.linkText = text;
        this.action = action;
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setLinkText(false);
        // The tooltip is the action's short description, such as the URL text of a LinkAction.
        Object description = action == null ? null : action.getValue(Action.SHORT_DESCRIPTION);
        if (description != null) {
            setToolTipText(description.toString());
        }
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A click does nothing when no action was given or when the label or the action is
                // disabled.
                if (isEnabled() && LinkLabel.this.action != null && LinkLabel.this.action.isEnabled()) {
                    LinkLabel.this.action.actionPerformed(new ActionEvent(LinkLabel.this, ActionEvent.ACTION_PERFORMED, linkText));
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                setLinkText(true);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setLinkText(false);
            }
        });
    }

    private void setLinkText(boolean underlined) {
        // Escaping makes "a<b" show as plain text instead of starting a tag. "&" goes first so the
        // entities added for "<" and ">" are not escaped a second time.
        String escaped = linkText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        setText("<html><font color=\"#0645ad\">" + (underlined ? "<u>" + escaped + "</u>" : escaped) + "</font></html>");
    }
}
