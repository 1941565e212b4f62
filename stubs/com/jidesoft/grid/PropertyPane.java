// Stand-in for JIDE Grids' com.jidesoft.grid.PropertyPane (commercial, not served by any registry): a PropertyTable with
// a tool bar above it and, below it, a description area that shows the selected property's name and description.
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

public class PropertyPane extends JPanel {
    private final PropertyTable propertyTable;
    private final JComponent toolBar;
    private final JComponent descriptionArea;

    public PropertyPane(PropertyTable propertyTable) {
        super(new BorderLayout());
        this.propertyTable = propertyTable;
        toolBar = createToolBar();
        descriptionArea = createDescriptionArea();
        JScrollPane descriptionScroll = new JScrollPane(descriptionArea);
        descriptionScroll.setPreferredSize(new Dimension(100, 80));
        if (toolBar != null) {
            add(toolBar, BorderLayout.NORTH);
        }
        add(createPropertyTablePanel(propertyTable), BorderLayout.CENTER);
        add(descriptionScroll, BorderLayout.SOUTH);
        propertyTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    showSelectedDescription();
                }
            }
        });
    }

    public PropertyTable getPropertyTable() {
        return propertyTable;
    }

    public void setShowToolBar(boolean show) {
        if (toolBar != null) {
            toolBar.setVisible(show);
        }
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        propertyTable.setEnabled(enabled);
    }

    /**
     * Buttons that expand and collapse all rows.
     */
    protected JComponent createToolBar() {
        // This stub's tool bar has only the expand-all and collapse-all buttons, unlike JIDE's
        // PropertyPane, whose tool bar also has buttons that switch the table between categorized
        // and alphabetical order.
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        JButton expand = new JButton("Expand all");
        expand.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                propertyTable.expandAll();
            }
        });
        JButton collapse = new JButton("Collapse all");
        collapse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                propertyTable.collapseAll();
            }
        });
        bar.add(expand);
        bar.add(collapse);
        return bar;
    }

    protected Component createPropertyTablePanel(PropertyTable table) {
        return new JScrollPane(table);
    }

    protected JComponent createDescriptionArea() {
        JEditorPane area = new JEditorPane("text/html", "");
        area.setEditable(false);
        area.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        return area;
    }

    private void showSelectedDescription() {
        Property property = propertyTable.getSelectedProperty();
        if (property == null) {
            resetDescription();
        } else {
            String description = property.getDescription();
            updateDescription(property.getDisplayName(), description == null ? "" : description);
        }
    }

    /**
     * Shows the name in bold above the description. A description starting with "&lt;html&gt;" is taken as HTML,
     * any other as plain text.
     */
    protected void updateDescription(String displayName, String shortDescription) {
        String name = escape(displayName == null ? "" : displayName);
        String body = shortDescription == null ? "" : shortDescription;
        body = body.startsWith("<html>") ? body.substring("<html>".length()) : escape(body).replace("\n", "<br>");
        setDescriptionText("<html><b>" + name + "</b><br>" + body, (displayName == null ? "" : displayName) + "\n" + shortDescription);
    }

    /**
     * Empties the description area.
     */
    public void resetDescription() {
        setDescriptionText("", "");
    }

    private void setDescriptionText(String html, String plain) {
        if (descriptionArea instanceof JEditorPane) {
            JEditorPane pane = (JEditorPane) descriptionArea;
            if (!"text/html".equals(pane.getContentType())) {
                pane.setContentType("text/html");
            }
            pane.setText(html);
            pane.setCaretPosition(0);
        } else if (descriptionArea instanceof JTextComponent) {
            ((JTextComponent) descriptionArea).setText(plain);
        } else if (descriptionArea instanceof JLabel) {
            ((JLabel) descriptionArea).setText(html);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
