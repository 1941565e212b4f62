package com.welneria.editor.dialog;

import com.welneria.editing.text.SyntaxEditor;
import com.welneria.editor.config.EditorConfig;
import com.welneria.framework.gui.BaseAction;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.actions.ActionContainer;
import com.welneria.framework.gui.toolbar.ToolBarBuilder;
import com.welneria.framework.util.IconMode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog that edits a text in an editor component, with a label above it and a tool bar of the
 * actions that registerActions adds. Subclasses set their fields and call setupDialog().
 */
public abstract class TextEditorDialog extends BaseDialog {
    /** Size of the editor dialogs in screencast mode. */
    protected static final Dimension screencastSize = new Dimension(800, 550);
    private static final Dimension DEFAULT_SIZE = new Dimension(750, 500);

    private SyntaxEditor editorPanel;
    private JLabel label;

    protected TextEditorDialog(BaseFrame owner) {
        super(owner);
    }

    protected TextEditorDialog(BaseDialog owner) {
        super(owner);
    }

    /**
     * Builds the dialog; called once by each subclass after its own fields are set.
     */
    protected void setupDialog() {
        initDialog();
    }

    /**
     * The editor component of the dialog.
     */
    protected abstract SyntaxEditor createEditorPanel();

    /**
     * Key under which the dialog's size is remembered; also the editor's help key.
     */
    protected abstract String getSettingsKey();

    /**
     * The editor settings, which give the tool bar's icon mode; null for the default.
     */
    protected EditorConfig getConfigStore() {
        return null;
    }

    /**
     * Called before the editor is created.
     */
    protected void initContent() {
    }

    /**
     * Called after the components are created.
     */
    protected void setupListeners() {
    }

    /**
     * The component shown for the editor, e.g. the editor in a tab.
     */
    protected JComponent wrapSourceEditor(SyntaxEditor editor) {
        return editor;
    }

    /**
     * Adds the actions of the dialog's tool bar.
     */
    protected void registerActions(ActionContainer actions) {
    }

    protected Dimension getDialogSize() {
        return DEFAULT_SIZE;
    }

    @Override
    protected JComponent createContent() {
        initContent();
        label = new JLabel("Text:");
        editorPanel = createEditorPanel();
        JComponent editorComponent = wrapSourceEditor(editorPanel);
        label.setLabelFor(editorPanel.getTextComponent());

        JPanel panel = new JPanel(new BorderLayout(0, 5));
        JPanel northPanel = new JPanel(new BorderLayout());
        ToolBarBuilder toolBarBuilder = createToolBarBuilder();
        registerActions(toolBarBuilder);
        if (!toolBarBuilder.isEmpty()) {
            northPanel.add(toolBarBuilder.getComponent(), BorderLayout.NORTH);
        }
        northPanel.add(label, BorderLayout.SOUTH);
        panel.add(northPanel, BorderLayout.NORTH);
        panel.add(editorComponent, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Tool bar builder whose buttons show large icons and text if the icon mode says so.
     */
    private ToolBarBuilder createToolBarBuilder() {
        EditorConfig config = getConfigStore();
        IconMode iconMode = config == null ? null : config.getEditorIconMode();
        final boolean large = iconMode == IconMode.LARGE || iconMode == IconMode.LARGE_WITH_TEXT;
        return new ToolBarBuilder(true) {
            @Override
            protected Component createComponent(Object item) {
                if (large && item instanceof BaseAction && !(item instanceof com.welneria.framework.gui.ActionGroup)) {
                    return ((BaseAction)item).createToolBarButton(true);
                }
                return super.createComponent(item);
            }
        };
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        setupListeners();
    }

    @Override
    protected void dialogShown() {
        super.dialogShown();
        editorPanel.requestFocus();
    }

    public SyntaxEditor getEditorPanel() {
        return editorPanel;
    }

    public void setLabelText(String text) {
        label.setText(text);
    }

    /**
     * The text to edit; null clears the editor.
     */
    public void setEditorText(String text) {
        editorPanel.setText(text);
    }

    public String getEditorText() {
        return editorPanel.getText();
    }

    @Override
    protected String getDialogName() {
        return getSettingsKey();
    }

    @Override
    protected String getHelpId() {
        return getSettingsKey();
    }

    @Override
    protected int getPreferredWidth() {
        return getDialogSize().width;
    }

    @Override
    protected int getPreferredHeight() {
        return getDialogSize().height;
    }

    @Override
    public void dispose() {
        if (editorPanel != null) {
            editorPanel.dispose();
        }
        super.dispose();
    }
}
