/*
 * Shows read-only lines whose inline markers switch the text style, and makes runs that follow a
 * link marker clickable. appendText parses the markers into document attributes and stores each
 * link key as a character attribute. The mouse handler looks that attribute up under the pointer.
 * It shows a hand cursor over a link, and on a left click it passes the key to every registered
 * action listener. The optional container decides whether appending moves the caret to the end.
 */
package com.welneria.framework.gui.text;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;

import com.welneria.framework.gui.panels.TextPaneContainer;

/**
 * Read-only text pane for output with TextStyles markers. Link runs are clickable; a click sends
 * an ActionEvent with the link key as action command to the action listeners.
 */
public class LinkTextPane extends JTextPane {
    /**
     * This is the attribute name under which each link run's key is stored among the document's
     * character attributes.
     */
    private static final String LINK_KEY_ATTRIBUTE = "linkKey";

    private final List<ActionListener> actionListeners = new ArrayList<>();
    /**
     * The container is null until setContainer is called, and while it is null every append
     * scrolls to the end.
     */
    private TextPaneContainer container;

    public LinkTextPane() {
        setEditable(false);
        MouseAdapter mouseHandler = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                String key = getLinkKeyAt(e);
                // Only the primary button activates a link. Other buttons over a link do nothing.
                if (key != null && e.getButton() == MouseEvent.BUTTON1) {
                    fireLinkActivated(key);
                }
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                setCursor(Cursor.getPredefinedCursor(getLinkKeyAt(e) != null ? Cursor.HAND_CURSOR : Cursor.TEXT_CURSOR));
            }
        };
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
    }

    public void addActionListener(ActionListener listener) {
        actionListeners.add(listener);
    }

    /**
     * The container that shows this pane; it decides whether appending scrolls to the end.
     */
    public void setContainer(TextPaneContainer container) {
        this.container = container;
    }

    /**
     * Appends the text as one line, applying its style markers.
     */
    public void appendText(String text) {
        StyledDocument document = getStyledDocument();
        AttributeSet attributes = TextStyles.getStyle(TextStyles.DEFAULT);
        // position walks through the text. attributes holds the style of the last marker seen, and
        // each call starts with the default style.
        int position = 0;
        try {
            while (position < text.length()) {
                int start = text.indexOf(TextStyles.MARKER_START, position);
                // A start without a later end is not treated as a marker. The rest of the text,
                // marker character included, is inserted as plain text.
                int end = start < 0 ? -1 : text.indexOf(TextStyles.MARKER_END, start);
                if (start < 0 || end < 0) {
                    document.insertString(document.getLength(), text.substring(position), attributes);
                    break;
                }
                if (start > position) {
                    document.insertString(document.getLength(), text.substring(position, start), attributes);
                }
                // The marker body lies between the two marker characters. For MARKER_START +
                // "error" + MARKER_END + "Failed", the body is "error" and "Failed" is inserted in
                // the error style.
                attributes = createAttributes(text.substring(start + 1, end));
                position = end + 1;
            }
            // The line break always gets the default style, so a link or other style that is
            // active at the end does not cover it.
            document.insertString(document.getLength(), "\n", TextStyles.getStyle(TextStyles.DEFAULT));
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        if (container == null || container.isAutoScroll()) {
            setCaretPosition(document.getLength());
        }
    }

    public void clearText() {
        setText("");
    }

    private AttributeSet createAttributes(String marker) {
        if (marker.startsWith(TextStyles.LINK_PREFIX)) {
            // The link style is copied and the text after the prefix is added as the key, so a
            // body of "link:open" gives the key "open".
            SimpleAttributeSet attributes = new SimpleAttributeSet(TextStyles.getStyle(TextStyles.LINK));
            attributes.addAttribute(LINK_KEY_ATTRIBUTE, marker.substring(TextStyles.LINK_PREFIX.length()));
            return attributes;
        }
        return TextStyles.getStyle(marker);
    }

    private String getLinkKeyAt(MouseEvent e) {
        // A negative offset means the point maps to no text position, so there is no link there.
        int offset = viewToModel2D(e.getPoint());
        if (offset < 0) {
            return null;
        }
        Element element = getStyledDocument().getCharacterElement(offset);
        Object key = element.getAttributes().getAttribute(LINK_KEY_ATTRIBUTE);
        // Runs without the attribute, or with a non-String value, count as no link.
        return key instanceof String ? (String)key : null;
    }

    private void fireLinkActivated(String key) {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, key);
        // The loop runs over a copy, so a listener may add listeners during the event without
        // causing a ConcurrentModificationException.
        for (ActionListener listener : new ArrayList<>(actionListeners)) {
            listener.actionPerformed(event);
        }
    }
}
