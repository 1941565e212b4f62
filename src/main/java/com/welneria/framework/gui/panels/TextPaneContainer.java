package com.welneria.framework.gui.panels;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.JTextComponent;

/**
 * A text component in a scroll pane with an optional header (title, icon, description, header
 * component and action buttons) above it and an optional status component below it.
 */
public class TextPaneContainer extends JPanel {
    private final JTextComponent textComponent;
    private final HeaderPanel headerPanel;
    private final JScrollPane scrollPane;
    private final boolean autoScroll;

    /**
     * @param lineWrap   wraps long lines instead of scrolling horizontally (text areas wrap at
     *                   words; other text panes always wrap)
     * @param autoScroll scrolls to the end when text is appended
     */
    public TextPaneContainer(JTextComponent textComponent, String title, Icon icon, String description,
                             JComponent headerComponent, JComponent statusComponent, Action[] actions,
                             boolean lineWrap, boolean autoScroll) {
        super(new BorderLayout());
        this.textComponent = textComponent;
        this.autoScroll = autoScroll;
        if (textComponent instanceof JTextArea) {
            ((JTextArea)textComponent).setLineWrap(lineWrap);
            ((JTextArea)textComponent).setWrapStyleWord(lineWrap);
        }
        headerPanel = new HeaderPanel(title, icon, description, headerComponent, actions);
        JComponent view = textComponent;
        if (textComponent instanceof JTextPane && !lineWrap) {
            // A text pane only scrolls horizontally inside a panel that does not track the viewport width.
            JPanel noWrapPanel = new JPanel(new BorderLayout());
            noWrapPanel.add(textComponent, BorderLayout.CENTER);
            view = noWrapPanel;
        }
        scrollPane = new JScrollPane(view);
        scrollPane.setHorizontalScrollBarPolicy(lineWrap ? ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER : ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        add(headerPanel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
        if (statusComponent != null) {
            add(statusComponent, BorderLayout.SOUTH);
        }
    }

    public HeaderPanel getHeaderPanel() {
        return headerPanel;
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    /**
     * The header above the text; collapse hides it.
     */
    public static class HeaderPanel extends JPanel {
        HeaderPanel(String title, Icon icon, String description, JComponent headerComponent, Action[] actions) {
            super(new BorderLayout(5, 0));
            setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            if (title != null || icon != null) {
                JLabel titleLabel = new JLabel(title, icon, JLabel.LEADING);
                if (description != null) {
                    titleLabel.setToolTipText(description);
                }
                add(titleLabel, BorderLayout.WEST);
            }
            if (headerComponent != null) {
                add(headerComponent, BorderLayout.CENTER);
            }
            if (actions != null && actions.length > 0) {
                JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
                for (Action action : actions) {
                    buttonPanel.add(new JButton(action));
                }
                add(buttonPanel, BorderLayout.EAST);
            }
            setVisible(getComponentCount() > 0);
        }

        public void collapse() {
            setVisible(false);
        }
    }
}
