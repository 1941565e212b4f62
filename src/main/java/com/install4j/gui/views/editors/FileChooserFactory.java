/*
 * Builds browse buttons and panels that pair a text field with a "..." button, which fills the
 * field through a FileSelector. The static methods create a 20-pixel-wide button with an Alt+C
 * binding and an action listener, and wrap it with a component in a browse panel. They can also
 * take the panel's extra parts out of focus traversal and tie the button's enabled state to the
 * field. An instance creates one button up front for a given field and reuses it in
 * createPanelForField.
 */
package com.install4j.gui.views.editors;

import com.welneria.framework.gui.FileChooserUtil;
import com.welneria.framework.gui.KeyBindings;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.jidesoft.grid.EditorContext;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class FileChooserFactory {
    public static final EditorContext editorContext = new EditorContext("filesAndVariables");

    public static final String allFilesLabel = "All files";
    public static final String[] wildcardPatterns = new String[]{"*"};
    /**
     * Alt+C opens the chooser; it is also appended to the button's tooltip.
     */
    private static final KeyStroke browseKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.ALT_MASK);

    private JTextField textField;
    private JButton button;
    private FileSelector callback;
    private boolean matchFieldHeight;

    /**
     * Default variant: the button height is matched to the field, focus is left alone, and the
     * enabled state is bound.
     */
    public static JPanel createPanel(JComponent component, JTextField textField, FileSelector chooser) {
        return createPanelWithButton(component, createBrowseButton(chooser, textField, true), textField, true, true);
    }

    public static JPanel createPanelWithButton(JComponent component, JButton button, JTextField textField, boolean defaultFocusable, boolean bindEnabledState) {
        JPanel panel = FileChooserUtil.createBrowsePanel(component, button);
        // The panel stops taking focus and becomes its own focus cycle root. Every child except
        // one that is the text field itself is made unfocusable.
        if (!defaultFocusable) {
            panel.setFocusable(false);
            panel.setFocusCycleRoot(true);
            for (int i = 0; i < panel.getComponentCount(); i++) {
                Component c = panel.getComponent(i);
                if (c != textField) {
                    c.setFocusable(false);
                }
            }
        }

        if (bindEnabledState) {
            bindEnabledState(button, textField);
        }
        return panel;
    }

    public static void bindEnabledState(JButton button, JTextField textField) {
        textField.addPropertyChangeListener(new EnabledSync(button));
    }

    public static JButton createBrowseButton(FileSelector chooser, JTextField textField, boolean equalizeHeight) {
        JButton button = new JButton("...");
        // Starts from the button's own preferred size, then forces the width to 20. For example,
        // with equalizeHeight the height becomes the field's preferred height.
        Dimension dim = button.getPreferredSize();
        dim.width = 20;
        if (equalizeHeight) {
            dim.height = textField.getPreferredSize().height;
        }
        button.setPreferredSize(dim);
        TabbedPaneUtils.fixPreferredSize(button);
        FileSelectionListener fileSelectionListener = new FileSelectionListener(chooser, textField);
        button.addActionListener(fileSelectionListener);
        // The shortcut is registered through KeyBindings with both the button and the text field,
        // and triggers the same listener as a click.
        KeyBindings.register(JComponent.WHEN_FOCUSED, button, textField, fileSelectionListener,
                browseKeyStroke.getKeyCode(), browseKeyStroke.getModifiers());
        button.setToolTipText("Show file chooser" + KeyBindings.getShortcutText(browseKeyStroke));
        return button;
    }

    public FileChooserFactory(JTextField textField, FileSelector callback, boolean matchFieldHeight) {
        this.textField = textField;
        this.callback = callback;
        this.matchFieldHeight = matchFieldHeight;
        initButton();
    }

    private void initButton() {
        // Built once here; createPanelForField places this same button in the panel it returns.
        button = createBrowseButton(callback, textField, matchFieldHeight);
    }

    public JButton getButton() {
        return button;
    }

    public JPanel createPanelForField(JComponent component, boolean defaultFocusable, boolean bindEnabledState) {
        return createPanelWithButton(component, button, textField, defaultFocusable, bindEnabledState);
    }
}
