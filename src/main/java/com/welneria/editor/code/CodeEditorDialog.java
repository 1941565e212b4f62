package com.welneria.editor.code;

import com.welneria.compiler.core.CompilationException;
import com.welneria.editing.java.JavaEditorEnvironment;
import com.welneria.editing.java.JavaSourceEditor;
import com.welneria.editing.text.SyntaxEditor;
import com.welneria.editor.dialog.TextEditorDialog;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.scripting.compiler.AbstractScriptSource;
import com.welneria.script.editor.settings.EditorSettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * Dialog that edits a script in a Java editor. It shows the script's parameters above the code,
 * gives the editor the class path for completion and compiles the code on request and before it
 * is accepted.
 */
public abstract class CodeEditorDialog extends TextEditorDialog implements JavaEditorEnvironment {
    /** Key of the font name in the editor settings. */
    public static final String FONT_NAME = "fontName";
    /** Key of the font size in the editor settings. */
    public static final String FONT_SIZE = "fontSize";
    /** Key of the tab size in the editor settings. */
    public static final String TAB_SIZE = "tabSize";

    private static final Map editorSettings = new HashMap();

    /**
     * Applies the editor defaults (font name, font size, tab size; may be null); the editors in
     * the given window and all editor dialogs created later use them. The user's stored settings
     * (completion, problems, JDKs) are read by the editors through their settings provider.
     */
    public static void applyEditorSettings(Window window, EditorSettings settings, Map defaults) {
        synchronized (editorSettings) {
            editorSettings.clear();
            if (defaults != null) {
                editorSettings.putAll(defaults);
            }
        }
        if (window != null) {
            applySettings(window);
        }
    }

    private static void applySettings(Component component) {
        if (component instanceof SyntaxEditor) {
            applySettings(((SyntaxEditor)component).getTextComponent());
        } else if (component instanceof Container) {
            for (Component child : ((Container)component).getComponents()) {
                applySettings(child);
            }
        }
    }

    private static void applySettings(JTextComponent textComponent) {
        synchronized (editorSettings) {
            Font font = textComponent.getFont();
            Object name = editorSettings.get(FONT_NAME);
            Object size = editorSettings.get(FONT_SIZE);
            try {
                int fontSize = size == null ? font.getSize() : Integer.parseInt(size.toString().trim());
                textComponent.setFont(new Font(name == null ? font.getFamily() : name.toString(), Font.PLAIN, fontSize));
                Object tabSize = editorSettings.get(TAB_SIZE);
                if (tabSize != null) {
                    textComponent.getDocument().putProperty("tabSize", Integer.valueOf(Integer.parseInt(tabSize.toString().trim())));
                }
            } catch (NumberFormatException e) {
                // a malformed setting keeps the current value
            }
        }
    }

    private JLabel parameterLabel;
    private AbstractScriptSource completionSource;
    private List apiClassNames = Collections.EMPTY_LIST;
    private List completionContext;

    protected CodeEditorDialog(BaseFrame owner) {
        super(owner);
    }

    protected CodeEditorDialog(BaseDialog owner) {
        super(owner);
    }

    /**
     * Compiles the code as the edited script.
     */
    protected abstract void compileScript(String sourceCode) throws CompilationException, IOException;

    /**
     * The sources of classes for completion and compiling (CompletionEntry elements).
     */
    protected List getCompletionEntries() throws IOException {
        return new ArrayList();
    }

    @Override
    protected JComponent createContent() {
        JComponent content = super.createContent();
        applySettings(getEditorPanel().getTextComponent());
        parameterLabel = new JLabel();
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.add(parameterLabel, BorderLayout.NORTH);
        panel.add(content, BorderLayout.CENTER);
        return panel;
    }

    /**
     * The Java editor of the dialog.
     */
    protected JavaSourceEditor getCodeEditorPanel() {
        return (JavaSourceEditor)getEditorPanel();
    }

    /**
     * Describes the script being edited: its generated class, the API classes its parameters use
     * and an HTML summary of parameters and return type, which is shown above the code.
     */
    public void setCompletionSource(AbstractScriptSource source, List apiClassNames, String parameterDescription) {
        this.completionSource = source;
        this.apiClassNames = apiClassNames == null ? Collections.EMPTY_LIST : new ArrayList(apiClassNames);
        parameterLabel.setText(parameterDescription);
    }

    /**
     * Appends one parameter to an HTML parameter summary; a class outside the JDK is added to
     * apiClassNames.
     */
    protected void appendParameter(StringBuilder sb, Class parameterClass, String parameterName, List apiClassNames) {
        sb.append("Parameter: <b>").append(getSimpleName(parameterClass)).append("</b> ").append(parameterName).append("<br>");
        addApiClass(parameterClass, apiClassNames);
    }

    /**
     * Appends the return type to an HTML parameter summary; null or void means no return value.
     */
    protected void appendReturnType(StringBuilder sb, Class returnType) {
        if (returnType == null || returnType == void.class) {
            sb.append("No return value");
        } else {
            sb.append("Return value: <b>").append(getSimpleName(returnType)).append("</b>");
        }
    }

    private static String getSimpleName(Class type) {
        return type.isArray() ? getSimpleName(type.getComponentType()) + "[]" : type.getSimpleName();
    }

    private static void addApiClass(Class type, List apiClassNames) {
        while (type.isArray()) {
            type = type.getComponentType();
        }
        String name = type.getName();
        if (!type.isPrimitive() && !name.startsWith("java.") && !name.startsWith("javax.") && !apiClassNames.contains(name)) {
            apiClassNames.add(name);
        }
    }

    public AbstractScriptSource getCompletionSource() {
        return completionSource;
    }

    public List getApiClassNames() {
        return apiClassNames;
    }

    /**
     * The completion entries, read once and kept until reloadCompletion.
     */
    public List getCompletionContext() throws IOException {
        if (completionContext == null) {
            completionContext = getCompletionEntries();
        }
        return completionContext;
    }

    /**
     * Reads the completion entries again, e.g. after the custom code was rebuilt.
     */
    public void reloadCompletion() {
        completionContext = null;
        getCodeEditorPanel().reloadCompletion();
    }

    /**
     * Prepares the dialog for another value: no problems shown and an empty undo history.
     */
    public void reset() {
        getCodeEditorPanel().clearProblems();
        getCodeEditorPanel().setText("");
    }

    public void checkCode(String code) throws CompilationException, IOException {
        compileScript(code);
    }

    public List getCompletionSources() throws IOException {
        return getCompletionContext();
    }

    public void rebuildCustomCode() {
        reloadCompletion();
    }

    /**
     * Code that does not compile is only accepted after a confirmation.
     */
    @Override
    protected void okPressed() {
        if (getEditorText().trim().length() > 0 && !getCodeEditorPanel().checkCode()) {
            int answer = JOptionPane.showConfirmDialog(this, "The code has compile errors. Do you want to keep it anyway?", "Compile errors", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (answer != JOptionPane.YES_OPTION) {
                return;
            }
        }
        super.okPressed();
    }
}
