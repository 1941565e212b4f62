package com.welneria.framework.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

/**
 * Static helpers for laying out and styling components and for querying the look and feel.
 */
public class TabbedPaneUtils {

    /** Left indent of components that belong to a check box or radio button above them. */
    public static final int INDENT = 20;
    /** Gap between a label and a group of components. */
    public static final int GROUP_GAP = 5;
    /** Rectangle for scrollRectToVisible that scrolls to the top left corner. */
    public static final Rectangle TOP_LEFT_RECT = new Rectangle(0, 0, 1, 1);

    /** UIManager keys under which an application can set its own table backgrounds. */
    public static final String MARGIN_BACKGROUND_KEY = "Welneria.marginBackground";
    public static final String DESCRIPTION_BACKGROUND_KEY = "Welneria.descriptionBackground";

    /**
     * Makes the enabled state of a component follow another one: it is enabled while the
     * master is enabled and, if the master is a check box or radio button, selected. A label
     * also becomes the label of the master. Returns the dependent component.
     */
    public static JComponent labelFor(final JComponent dependent, final JComponent master) {
        if (dependent instanceof JLabel && !(master instanceof JToggleButton)) {
            ((JLabel) dependent).setLabelFor(master);
        }
        final Runnable update = new Runnable() {
            public void run() {
                boolean enabled = master.isEnabled();
                if (master instanceof JToggleButton) {
                    enabled &= ((JToggleButton) master).isSelected();
                }
                dependent.setEnabled(enabled);
            }
        };
        master.addPropertyChangeListener("enabled", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                update.run();
            }
        });
        if (master instanceof JToggleButton) {
            ((JToggleButton) master).addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    update.run();
                }
            });
        }
        update.run();
        return dependent;
    }

    public static JPanel createTitledPanel(String title) {
        JPanel panel = new JPanel();
        setTitledBorder(panel, title);
        return panel;
    }

    public static void setTitledBorder(JComponent component, String title) {
        component.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title), BorderFactory.createEmptyBorder(2, 5, 5, 5)));
    }

    /**
     * Freezes the current preferred size of a component as its minimum size, so that layouts
     * do not shrink it and later content changes do not resize it.
     */
    public static void fixPreferredSize(JComponent component) {
        java.awt.Dimension size = component.getPreferredSize();
        component.setPreferredSize(size);
        component.setMinimumSize(size);
    }

    public static void setWindowIcons(List images, Window window) {
        List<Image> list = new ArrayList<Image>();
        for (Object image : images) {
            if (image != null) {
                list.add((Image) image);
            }
        }
        window.setIconImages(list);
    }

    public static void configure(JTabbedPane tabbedPane) {
        tabbedPane.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
    }

    /**
     * Prepares a component that is shown as the content of a tab: with the native look and
     * feel, the tab's background shows through.
     */
    public static void prepareTabComponent(JComponent component) {
        if (isNativeLookAndFeel()) {
            component.setOpaque(false);
        }
    }

    public static void styleLabel(JLabel label) {
        label.setFont(label.getFont().deriveFont(Font.PLAIN));
    }

    /**
     * Gives a text field a context menu with cut, copy, paste and select all, and selects its
     * text when it gains the focus by keyboard.
     */
    public static void configureTextField(final JTextComponent textField) {
        JPopupMenu popupMenu = new JPopupMenu();
        addEditAction(popupMenu, textField, DefaultEditorKit.cutAction, "Cut");
        addEditAction(popupMenu, textField, DefaultEditorKit.copyAction, "Copy");
        addEditAction(popupMenu, textField, DefaultEditorKit.pasteAction, "Paste");
        popupMenu.addSeparator();
        addEditAction(popupMenu, textField, DefaultEditorKit.selectAllAction, "Select All");
        textField.setComponentPopupMenu(popupMenu);
        textField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                if (!e.isTemporary() && e.getOppositeComponent() != null) {
                    textField.selectAll();
                }
            }
        });
    }

    private static void addEditAction(JPopupMenu popupMenu, JTextComponent textField, String name, String text) {
        javax.swing.Action action = textField.getActionMap().get(name);
        if (action != null) {
            popupMenu.add(action).setText(text);
        }
    }

    public static void configureTable(JTable table) {
        int fontHeight = table.getFontMetrics(table.getFont()).getHeight();
        table.setRowHeight(Math.max(table.getRowHeight(), fontHeight + 2));
        table.setFillsViewportHeight(true);
    }

    public static void configureScrollPane(JScrollPane scrollPane) {
        Color background = hasCustomBackground() ? getMarginBackground() : UIManager.getColor("Table.background");
        if (background != null) {
            scrollPane.getViewport().setBackground(background);
        }
    }

    public static boolean isNativeLookAndFeel() {
        LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
        return lookAndFeel != null && lookAndFeel.isNativeLookAndFeel();
    }

    /**
     * Whether the user chose a look and feel on the command line (swing.defaultlaf), which the
     * application then leaves alone.
     */
    public static boolean hasCustomLookAndFeel() {
        return System.getProperty("swing.defaultlaf") != null;
    }

    /**
     * Whether the look and feel draws heavy borders that the application replaces.
     */
    public static boolean isCustomBorders() {
        return isLookAndFeel("Windows");
    }

    public static boolean useCustomButtonColors() {
        return !isNativeLookAndFeel();
    }

    public static boolean hasCustomBackground() {
        return UIManager.getColor(MARGIN_BACKGROUND_KEY) != null;
    }

    public static Color getMarginBackground() {
        Color color = UIManager.getColor(MARGIN_BACKGROUND_KEY);
        return color != null ? color : UIManager.getColor("Panel.background");
    }

    public static Color getDescriptionBackground() {
        Color color = UIManager.getColor(DESCRIPTION_BACKGROUND_KEY);
        return color != null ? color : getMarginBackground();
    }

    /**
     * The Mac OS X look and feel needs taller table rows than the others.
     */
    public static boolean needsExtraRowHeight() {
        return isLookAndFeel("Aqua");
    }

    /**
     * Accessories of file choosers are indented further with the Mac OS X look and feel.
     */
    public static boolean useWideIndent() {
        return isLookAndFeel("Aqua");
    }

    /**
     * Whether Windows draws with XP (or later) visual styles.
     */
    public static boolean isXpStyle() {
        Object themeActive = java.awt.Toolkit.getDefaultToolkit().getDesktopProperty("win.xpstyle.themeActive");
        return Boolean.TRUE.equals(themeActive) && System.getProperty("swing.noxp") == null;
    }

    /**
     * The icon for a push button; null with the Mac OS X look and feel, whose buttons show no
     * icons.
     */
    public static javax.swing.Icon toButtonIcon(javax.swing.Icon icon) {
        return isLookAndFeel("Aqua") ? null : icon;
    }

    private static boolean isLookAndFeel(String id) {
        LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
        return lookAndFeel != null && id.equals(lookAndFeel.getID());
    }

    private TabbedPaneUtils() {
    }
}
