package com.welneria.editing.text;

import com.welneria.editor.config.EditorConfig;
import com.welneria.framework.gui.commands.MenuBuilder;
import com.welneria.framework.gui.toolbar.ToolBarBuilder;
import com.jidesoft.editor.SyntaxDocument;
import com.jidesoft.editor.action.InputHandler;
import com.jidesoft.editor.tokenmarker.TokenMarker;
import com.jidesoft.shortcut.ShortcutSchema;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;

/**
 * Text editor component with syntax colouring: a text pane on a SyntaxDocument whose token marker
 * decides the colours, line numbers, undo, a popup menu and the key bindings of the key map.
 * <p>
 * Subclasses set their own fields and then call initialize() from their constructor. initEditor
 * sets up the text component; createEditorModel supplies the editor's action set.
 */
public class SyntaxEditor extends JPanel {
    private final Window parentWindow;
    private final EditorConfig editorConfig;
    private final String helpId;

    private SyntaxDocument document;
    private JTextPane textPane;
    private UndoManager undoManager;
    private CompoundEdit compoundEdit;
    private EditorActionSet actionSet;
    private JScrollPane scrollPane;
    private ShortcutSchema shortcutSchema;

    /**
     * @param parent the window the editor is shown in; dialogs opened by the editor use it as owner
     * @param helpId key of the editor's help topic and settings
     */
    public SyntaxEditor(Window parent, EditorConfig editorConfig, String helpId) {
        super(new BorderLayout());
        this.parentWindow = parent;
        this.editorConfig = editorConfig;
        this.helpId = helpId;
    }

    /**
     * Builds the editor. Called once by each subclass constructor after its own fields are set.
     */
    protected void initialize() {
        initEditor();
        actionSet = createEditorModel();
        scrollPane = new JScrollPane(textPane);
        scrollPane.setRowHeaderView(new LineNumbers());
        scrollPane.setPreferredSize(new Dimension(600, 400));
        add(scrollPane, BorderLayout.CENTER);
        installKeyBindings();
        textPane.setComponentPopupMenu(createPopupMenu());
        ToolBarBuilder toolBarBuilder = new ToolBarBuilder(true);
        actionSet.addToolBarActions(toolBarBuilder);
        if (!toolBarBuilder.isEmpty()) {
            add(toolBarBuilder.getComponent(), BorderLayout.NORTH);
        }
    }

    /**
     * Sets up the document and the text component; subclasses call super first.
     */
    protected void initEditor() {
        document = new SyntaxDocument();
        textPane = new JTextPane(document) {
            @Override
            public void replaceSelection(String content) {
                // removing the selection and inserting are undone as one step
                compoundEdit = new CompoundEdit();
                try {
                    super.replaceSelection(content);
                } finally {
                    CompoundEdit edit = compoundEdit;
                    compoundEdit = null;
                    edit.end();
                    if (edit.canUndo()) {
                        undoManager.addEdit(edit);
                        if (actionSet != null) {
                            actionSet.updateActions();
                        }
                    }
                }
            }

            @Override
            public boolean getScrollableTracksViewportWidth() {
                // no line wrapping: long lines scroll
                return getParent() == null || getUI().getPreferredSize(this).width <= getParent().getSize().width;
            }
        };
        Font font = UIManager.getFont("TextArea.font");
        int size = font != null ? font.getSize() : 12;
        textPane.setFont(new Font(Font.MONOSPACED, Font.PLAIN, size));
        undoManager = new UndoManager();
        document.addUndoableEditListener(new UndoableEditListener() {
            public void undoableEditHappened(UndoableEditEvent e) {
                // colouring changes are not undone on their own
                if (e.getEdit() instanceof AbstractDocument.DefaultDocumentEvent
                        && ((AbstractDocument.DefaultDocumentEvent)e.getEdit()).getType() == DocumentEvent.EventType.CHANGE) {
                    return;
                }
                if (compoundEdit != null) {
                    compoundEdit.addEdit(e.getEdit());
                    return;
                }
                undoManager.addEdit(e.getEdit());
                if (actionSet != null) {
                    actionSet.updateActions();
                }
            }
        });
    }

    /**
     * The editor's actions; the default has the edit actions only.
     */
    protected EditorActionSet createEditorModel() {
        return new EditorActionSet(this);
    }

    public EditorActionSet getActionSet() {
        return actionSet;
    }

    public void setTokenMarker(TokenMarker tokenMarker) {
        document.setTokenMarker(tokenMarker);
    }

    public Window getParentWindow() {
        return parentWindow;
    }

    public EditorConfig getEditorConfig() {
        return editorConfig;
    }

    public String getHelpId() {
        return helpId;
    }

    /**
     * The current key map; read once per editor.
     */
    public ShortcutSchema getShortcutSchema() {
        if (shortcutSchema == null) {
            shortcutSchema = editorConfig != null ? editorConfig.createShortcutSchema().getShortcutSchema() : new ShortcutSchema();
        }
        return shortcutSchema;
    }

    public SyntaxDocument getDocument() {
        return document;
    }

    public JTextPane getTextComponent() {
        return textPane;
    }

    public UndoManager getUndoManager() {
        return undoManager;
    }

    public String getText() {
        return textPane.getText();
    }

    /**
     * Replaces the whole text (null clears it) and starts a new undo history.
     */
    public void setText(String text) {
        textPane.setText(text == null ? "" : text);
        textPane.setCaretPosition(0);
        undoManager.discardAllEdits();
        if (actionSet != null) {
            actionSet.updateActions();
        }
    }

    public int getCaretPosition() {
        return textPane.getCaretPosition();
    }

    public void setCaretPosition(int position) {
        textPane.setCaretPosition(Math.max(0, Math.min(position, document.getLength())));
    }

    public boolean hasSelection() {
        return textPane.getSelectionStart() != textPane.getSelectionEnd();
    }

    public int getSelectionStart() {
        return textPane.getSelectionStart();
    }

    public int getSelectionEnd() {
        return textPane.getSelectionEnd();
    }

    public String getSelectedText() {
        return textPane.getSelectedText();
    }

    /**
     * Replaces the selection, or inserts at the caret if nothing is selected.
     */
    public void replaceSelection(String text) {
        textPane.replaceSelection(text);
    }

    public void select(int start, int end) {
        textPane.select(start, end);
    }

    /**
     * Selects the given line (1-based) and scrolls it into view.
     */
    public void selectLine(int line) {
        Element root = document.getDefaultRootElement();
        if (line < 1 || line > root.getElementCount()) {
            return;
        }
        Element lineElement = root.getElement(line - 1);
        int end = Math.min(lineElement.getEndOffset() - 1, document.getLength());
        textPane.setCaretPosition(lineElement.getStartOffset());
        textPane.moveCaretPosition(end);
        try {
            Rectangle rectangle = textPane.modelToView(lineElement.getStartOffset());
            if (rectangle != null) {
                textPane.scrollRectToVisible(rectangle);
            }
        } catch (BadLocationException e) {
            // the line is in the document, so this does not happen
        }
    }

    @Override
    public void requestFocus() {
        textPane.requestFocus();
    }

    @Override
    public boolean requestFocusInWindow() {
        return textPane.requestFocusInWindow();
    }

    /**
     * Releases what the editor holds beyond its component, e.g. dialogs it opened.
     */
    public void dispose() {
    }

    /**
     * Binds the shortcuts of the key map to the named actions of the input handler; an action is
     * looked up when its key is pressed, so actions registered later work too.
     */
    protected void installKeyBindings() {
        ShortcutSchema schema = getShortcutSchema();
        InputMap inputMap = textPane.getInputMap(JComponent.WHEN_FOCUSED);
        KeyStroke[] keys = inputMap.keys();
        if (keys != null) {
            // bindings of an earlier key map go first
            for (KeyStroke key : keys) {
                if (schema.getActionNames().contains(inputMap.get(key))) {
                    inputMap.remove(key);
                }
            }
        }
        for (Iterator iterator = schema.getActionNames().iterator(); iterator.hasNext();) {
            final String name = (String)iterator.next();
            List keyStrokes = schema.getShortcuts(name);
            if (keyStrokes.isEmpty()) {
                continue;
            }
            textPane.getActionMap().put(name, new AbstractAction(name) {
                public void actionPerformed(ActionEvent e) {
                    ActionListener action = InputHandler.getAction(name);
                    if (action != null) {
                        action.actionPerformed(new ActionEvent(textPane, ActionEvent.ACTION_PERFORMED, name));
                    }
                }
            });
            for (Iterator keyIterator = keyStrokes.iterator(); keyIterator.hasNext();) {
                textPane.getInputMap(JComponent.WHEN_FOCUSED).put((KeyStroke)keyIterator.next(), name);
            }
        }
    }

    /**
     * Reads the key map again and binds its shortcuts, e.g. after it was changed.
     */
    public void reloadKeyMap() {
        shortcutSchema = null;
        installKeyBindings();
    }

    /**
     * The first shortcut of a named action in the key map, or null.
     */
    public KeyStroke getShortcut(String actionName) {
        List keyStrokes = getShortcutSchema().getShortcuts(actionName);
        return keyStrokes.isEmpty() ? null : (KeyStroke)keyStrokes.get(0);
    }

    private JPopupMenu createPopupMenu() {
        MenuBuilder menuBuilder = new MenuBuilder();
        actionSet.fillPopupMenu(menuBuilder);
        return menuBuilder.createPopupMenu();
    }

    /**
     * Line numbers beside the text.
     */
    private class LineNumbers extends JComponent {
        LineNumbers() {
            setFont(textPane.getFont());
            setForeground(Color.GRAY);
            document.addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    changed();
                }

                public void removeUpdate(DocumentEvent e) {
                    changed();
                }

                public void changedUpdate(DocumentEvent e) {
                }
            });
            addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    selectLine(textPane.getDocument().getDefaultRootElement().getElementIndex(textPane.viewToModel2D(e.getPoint())) + 1);
                }
            });
        }

        private void changed() {
            revalidate();
            repaint();
        }

        @Override
        public Dimension getPreferredSize() {
            FontMetrics metrics = getFontMetrics(getFont());
            int lines = document.getDefaultRootElement().getElementCount();
            int width = metrics.stringWidth(String.valueOf(Math.max(lines, 99))) + 10;
            return new Dimension(width, textPane.getPreferredSize().height);
        }

        @Override
        protected void paintComponent(Graphics g) {
            Rectangle clip = g.getClipBounds();
            FontMetrics metrics = g.getFontMetrics(getFont());
            g.setColor(getForeground());
            Element root = document.getDefaultRootElement();
            int startLine = root.getElementIndex(textPane.viewToModel2D(new java.awt.Point(0, clip.y)));
            int endLine = root.getElementIndex(textPane.viewToModel2D(new java.awt.Point(0, clip.y + clip.height)));
            for (int line = startLine; line <= endLine; line++) {
                try {
                    java.awt.geom.Rectangle2D view = textPane.modelToView2D(root.getElement(line).getStartOffset());
                    if (view == null) {
                        continue;
                    }
                    String number = String.valueOf(line + 1);
                    int y = (int)view.getY() + metrics.getAscent();
                    g.drawString(number, getWidth() - 5 - metrics.stringWidth(number), y);
                } catch (BadLocationException e) {
                    break;
                }
            }
        }
    }
}
