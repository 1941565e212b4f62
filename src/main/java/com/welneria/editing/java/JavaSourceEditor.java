/*
 * Java code editor built on SyntaxEditor. initEditor installs Java colouring, a Ctrl+Space
 * completion binding and a document listener, and initialize adds a hidden problems list and a
 * status line below the text. checkCode hands the text to the JavaEditorEnvironment and fills the
 * problems list from the CompilationException it throws. Completion matches the word before the
 * caret against a cached list of class names, built from the environment's completion sources and
 * the JDK and cleared by reloadCompletion; insertions can open it automatically after a delay.
 * Settings, JDK mode and custom code come from protected hooks that return null or false unless
 * overridden.
 */
package com.welneria.editing.java;

import com.welneria.compiler.core.CompilationException;
import com.welneria.editing.java.config.JavaEditorSettingsProvider;
import com.welneria.editing.java.jdk.ConfigureJdksDialog;
import com.welneria.editing.text.EditorActionSet;
import com.welneria.editing.text.SyntaxEditor;
import com.welneria.editor.code.completion.CompletionEntry;
import com.welneria.editor.config.EditorConfig;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.util.Refreshable;
import com.welneria.script.editor.settings.EditorSettings;
import com.welneria.script.editor.settings.ProblemsLevel;
import com.jidesoft.editor.tokenmarker.TokenMarker;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.lang.module.ModuleFinder;
import java.lang.module.ModuleReader;
import java.lang.module.ModuleReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * Editor for Java code: Java colouring, completion of class names, checking the code with the
 * compiler of its window (errors are listed below the text, a click selects the line) and a
 * settings dialog for completion, problems and the JDK.
 */
public class JavaSourceEditor extends SyntaxEditor {
    /**
     * Slash-separated package prefixes; only classes directly inside one of them are offered from
     * the JDK, e.g. java/util/List but not java/util/concurrent/Future.
     */
    private static final String[] COMPLETION_PACKAGES = {"java/lang/", "java/util/", "java/io/", "javax/swing/"};

    private final JavaEditorEnvironment environment;
    /**
     * Holds Problem objects, or the exception's message String when it carries no problems.
     */
    private DefaultListModel problemModel;
    private JList problemList;
    private JScrollPane problemScrollPane;
    private JLabel statusLabel;
    /**
     * Cached completion names, custom classes first; null means they are rebuilt at the next
     * completion.
     */
    private List<String> classNames;
    /**
     * One-shot timer, created on the first insertion and dropped when the settings are saved; each
     * insertion restarts it.
     */
    private Timer autoPopupTimer;
    /**
     * The last popup built, kept so the next document change can hide it.
     */
    private JPopupMenu completionPopup;

    public JavaSourceEditor(JavaEditorEnvironment environment, Window parent, EditorConfig editorConfig, String helpId) {
        super(parent, editorConfig, helpId);
        this.environment = environment;
    }

    public JavaEditorEnvironment getEnvironment() {
        return environment;
    }

    /**
     * The settings the editor works with; null if it has none.
     */
    protected JavaEditorSettingsProvider getEditorDelegate() {
        return null;
    }

    /**
     * Key of the help topic of the editor's settings dialog.
     */
    protected String getSettingsKey() {
        return getHelpId();
    }

    /**
     * True if the code is edited against a configured JDK rather than the JRE of the IDE.
     */
    protected boolean isJdkMode() {
        return false;
    }

    /**
     * Whether a class (slash-separated name, e.g. "com/acme/Foo") belongs to the code the user
     * wrote; such classes come first in the completion list.
     */
    protected boolean isCustomCodeClass(String className) {
        return false;
    }

    /**
     * Run after the JDK dialog was closed; null for nothing.
     */
    protected Refreshable createPostShowHandler() {
        return null;
    }

    @Override
    protected void initEditor() {
        super.initEditor();
        setTokenMarker(new JavaTokenMarker());
        // Ctrl+Space opens completion on demand, without the length and case limits of automatic
        // completion.
        getTextComponent().getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.CTRL_DOWN_MASK), "completeCode");
        getTextComponent().getActionMap().put("completeCode", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                completeCode(false);
            }
        });
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                // Only insertions may schedule the automatic popup; removals just hide an open
                // one.
                codeChanged(true);
            }

            public void removeUpdate(DocumentEvent e) {
                codeChanged(false);
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    @Override
    protected void initialize() {
        super.initialize();
        problemModel = new DefaultListModel();
        problemList = new JList(problemModel);
        problemList.setVisibleRowCount(4);
        problemList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                Object problem = problemList.getSelectedValue();
                if (problem instanceof CompilationException.Problem && ((CompilationException.Problem)problem).getLine() > 0) {
                    selectLine(((CompilationException.Problem)problem).getLine());
                    // Focus goes back to the text so typing continues at the selected line.
                    requestFocus();
                }
            }
        });
        problemScrollPane = new JScrollPane(problemList);
        // Hidden until showProblems has something to list; the status label holds a space so it
        // keeps its row height while empty.
        problemScrollPane.setVisible(false);
        statusLabel = new JLabel(" ");
        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(problemScrollPane, BorderLayout.CENTER);
        southPanel.add(statusLabel, BorderLayout.SOUTH);
        add(southPanel, BorderLayout.SOUTH);
    }

    @Override
    protected EditorActionSet createEditorModel() {
        return new JavaEditorActionSet(this);
    }

    private EditorSettings getEditorSettings() {
        JavaEditorSettingsProvider delegate = getEditorDelegate();
        // The settings come from the delegate's config provider; callers treat null as having no
        // settings.
        return delegate == null ? null : delegate.getConfigProvider();
    }

    /**
     * Compiles the code and shows the errors as the problems level says.
     *
     * @return true if the code compiles
     */
    public boolean checkCode() {
        try {
            // Success clears old problems. A CompilationException lists the errors, while an
            // IOException means no compile happened, so only its message is shown.
            environment.checkCode(getText());
            clearProblems();
            statusLabel.setText("The code compiles without errors.");
            return true;
        } catch (CompilationException e) {
            showProblems(e);
            return false;
        } catch (IOException e) {
            clearProblems();
            statusLabel.setText("The code could not be compiled: " + e.getMessage());
            return false;
        }
    }

    public void clearProblems() {
        problemModel.clear();
        problemScrollPane.setVisible(false);
        statusLabel.setText(" ");
        revalidate();
    }

    public void showProblems(CompilationException exception) {
        problemModel.clear();
        List problems = exception.getProblems();
        EditorSettings settings = getEditorSettings();
        // Without settings every problem is shown.
        ProblemsLevel level = settings == null ? ProblemsLevel.ALL : settings.getProblemsLevel();
        // An exception without problems still shows its message whatever the level; otherwise
        // problems are listed only if the level shows errors.
        if (problems.isEmpty()) {
            problemModel.addElement(exception.getMessage());
        } else if (level.showsErrors()) {
            for (Object problem : problems) {
                problemModel.addElement(problem);
            }
        }
        problemScrollPane.setVisible(!problemModel.isEmpty());
        // The count covers all problems even when the level hides them, e.g. "3 errors" over an
        // empty list; no problems gives "0 errors".
        statusLabel.setText(problems.size() == 1 ? "1 error" : problems.size() + " errors");
        // Moves to the first error's line when it is known.
        if (exception.getLine() > 0) {
            selectLine(exception.getLine());
        }
        revalidate();
    }

    /**
     * Scans the custom code again and reloads the classes for completion.
     */
    public void rescanClasses() {
        environment.rebuildCustomCode();
        reloadCompletion();
    }

    public void reloadCompletion() {
        // Only drops the cache; the names are read again at the next completion.
        classNames = null;
    }

    /**
     * Opens the editor settings, which also lead to the JDK configuration.
     */
    public void showSettingsDialog() {
        EditorSettings settings = getEditorSettings();
        // Without settings there is nothing to edit, so no dialog opens.
        if (settings == null) {
            return;
        }
        new SettingsDialog(settings).setVisible(true);
    }

    private void codeChanged(boolean inserted) {
        if (completionPopup != null && completionPopup.isVisible()) {
            completionPopup.setVisible(false);
        }
        EditorSettings settings = getEditorSettings();
        if (!inserted || settings == null || !settings.isCodeCompletionAutoPopup()) {
            return;
        }
        if (autoPopupTimer == null) {
            autoPopupTimer = new Timer(settings.getCodeCompletionAutoPopupDelay(), new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The popup opens only if the text still has focus when the timer fires.
                    if (getTextComponent().isFocusOwner()) {
                        completeCode(true);
                    }
                }
            });
            autoPopupTimer.setRepeats(false);
        }
        // With repeats off only the initial delay counts. restart makes the popup wait that long
        // after the latest insertion, so typing "Arr" quickly schedules one popup, not three. A
        // negative setting counts as 0.
        autoPopupTimer.setInitialDelay(Math.max(0, settings.getCodeCompletionAutoPopupDelay()));
        autoPopupTimer.restart();
    }

    /**
     * Offers the class names that start with the word before the caret. Automatic completion needs
     * at least two characters starting with an upper-case letter.
     */
    private void completeCode(boolean automatic) {
        final int caret = getCaretPosition();
        String prefix = getWordBefore(caret);
        // Automatic popups need e.g. "Ar" but not "A" or "ar"; a manual request with an empty
        // prefix offers every name.
        if (automatic && (prefix.length() < 2 || !Character.isUpperCase(prefix.charAt(0)))) {
            return;
        }
        List<String> candidates = new ArrayList<String>();
        for (String className : getClassNames()) {
            // Candidates are simple names without duplicates, in the order of getClassNames, so
            // java.util.List and java.awt.List give a single "List".
            String simpleName = className.substring(className.lastIndexOf('.') + 1);
            if (simpleName.startsWith(prefix) && !candidates.contains(simpleName)) {
                candidates.add(simpleName);
            }
        }
        EditorSettings settings = getEditorSettings();
        // At least five rows, or ten without settings.
        int maxItems = Math.max(5, settings == null ? 10 : settings.getCodeCompletionLookupHeight());
        // No popup when nothing matches, or when automatic completion finds only the word already
        // typed, e.g. "String".
        if (candidates.isEmpty() || (automatic && candidates.size() == 1 && candidates.get(0).equals(prefix))) {
            return;
        }
        completionPopup = new JPopupMenu();
        final int prefixLength = prefix.length();
        for (int i = 0; i < candidates.size() && i < maxItems; i++) {
            final String candidate = candidates.get(i);
            JMenuItem item = new JMenuItem(candidate);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        // Inserts only the rest of the name at the caret captured when the popup
                        // opened: prefix "Str" and candidate "StringBuilder" insert "ingBuilder".
                        getDocument().insertString(caret, candidate.substring(prefixLength), null);
                    } catch (BadLocationException ex) {
                        // the text changed meanwhile
                    }
                    requestFocus();
                }
            });
            completionPopup.add(item);
        }
        // With 13 candidates and 10 rows, a disabled "... 3 more" entry ends the list.
        if (candidates.size() > maxItems) {
            completionPopup.add(new JMenuItem("... " + (candidates.size() - maxItems) + " more")).setEnabled(false);
        }
        try {
            // Shown just below the caret's line.
            Rectangle rectangle = getTextComponent().modelToView2D(caret).getBounds();
            completionPopup.show(getTextComponent(), rectangle.x, rectangle.y + rectangle.height);
        } catch (BadLocationException e) {
            // caret outside the text
        }
    }

    private String getWordBefore(int position) {
        try {
            int start = position;
            // Walks back over identifier characters, so for "new ArrayL" with the caret at the end
            // the word is "ArrayL"; after a space or at the text start it is empty.
            while (start > 0 && Character.isJavaIdentifierPart(getDocument().getText(start - 1, 1).charAt(0))) {
                start--;
            }
            return getDocument().getText(start, position - start);
        } catch (BadLocationException e) {
            return "";
        }
    }

    /**
     * Class names (dotted) for completion: the project's classes first, then those of the
     * completion sources and of the packages that scripts import.
     */
    private List<String> getClassNames() {
        // Built once and reused until reloadCompletion clears it.
        if (classNames == null) {
            Set<String> custom = new TreeSet<String>();
            Set<String> other = new TreeSet<String>();
            try {
                for (Object source : environment.getCompletionSources()) {
                    // A source is either a CompletionEntry, whose class path entry is used, or a
                    // File; directories and missing files are skipped.
                    File file = source instanceof CompletionEntry ? ((CompletionEntry)source).getClassPathEntry() : (File)source;
                    if (file != null && file.isFile()) {
                        addJarClasses(file, custom, other);
                    }
                }
            } catch (IOException e) {
                // completion then offers the JDK's classes only
            }
            // An rt.jar of the selected JDK supplies the JDK classes, filtered to the completion
            // packages; otherwise the classes come from the running JVM's system modules.
            File rtJar = findRtJar();
            if (rtJar != null) {
                Set<String> jdk = new TreeSet<String>();
                // Both targets are the same set, so isCustomCodeClass does not split the JDK
                // classes.
                addJarClasses(rtJar, jdk, jdk);
                jdk.removeIf(name -> !isCompletionPackage(name));
                other.addAll(jdk);
            } else {
                addJdkClasses(other);
            }
            // Custom names come first, each group sorted, and removeAll keeps a custom class from
            // being listed twice.
            classNames = new ArrayList<String>(custom);
            other.removeAll(custom);
            classNames.addAll(other);
        }
        return classNames;
    }

    /**
     * In JDK mode, the class archive of a selected JDK up to version 8; null for the JDK the IDE
     * runs with.
     */
    private File findRtJar() {
        JavaEditorSettingsProvider delegate = getEditorDelegate();
        if (!isJdkMode() || delegate == null || delegate.getConfig() == null) {
            return null;
        }
        File home = new File(delegate.getConfig().getJavaHome());
        // jre/lib/rt.jar is the layout of a JDK home and lib/rt.jar that of a JRE home; a home
        // with neither leads to the module scan.
        File rtJar = new File(home, "jre/lib/rt.jar");
        if (!rtJar.isFile()) {
            rtJar = new File(home, "lib/rt.jar");
        }
        return rtJar.isFile() ? rtJar : null;
    }

    private static boolean isCompletionPackage(String className) {
        // Takes dotted names and compares them in slash form; the indexOf test rejects
        // subpackages.
        String name = className.replace('.', '/');
        for (String prefix : COMPLETION_PACKAGES) {
            if (name.startsWith(prefix) && name.indexOf('/', prefix.length()) < 0) {
                return true;
            }
        }
        return false;
    }

    private void addJarClasses(File jarFile, Set<String> custom, Set<String> other) {
        try (ZipFile zipFile = new ZipFile(jarFile)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // Skips nested classes ($ in the name) and anything under META-INF. For example,
                // com/acme/Foo.class loses its 6-character ".class" and becomes com.acme.Foo.
                if (name.endsWith(".class") && name.indexOf('$') < 0 && !name.startsWith("META-INF/")) {
                    String className = name.substring(0, name.length() - 6);
                    (isCustomCodeClass(className) ? custom : other).add(className.replace('/', '.'));
                }
            }
        } catch (IOException e) {
            // not an archive
        }
    }

    private void addJdkClasses(Set<String> classes) {
        // Only these two modules are scanned; java.desktop holds javax/swing, and java.base holds
        // the other three prefixes.
        Set<String> modules = new HashSet<String>(Arrays.asList("java.base", "java.desktop"));
        for (ModuleReference module : ModuleFinder.ofSystem().findAll()) {
            if (!modules.contains(module.descriptor().name())) {
                continue;
            }
            // The reader lists resource paths such as java/util/List.class, filtered as in
            // addJarClasses and to the completion packages; reader and stream are both closed
            // after the scan.
            try (ModuleReader reader = module.open(); Stream<String> names = reader.list()) {
                names.forEach(name -> {
                    for (String prefix : COMPLETION_PACKAGES) {
                        if (name.startsWith(prefix) && name.endsWith(".class") && name.indexOf('$') < 0
                                && name.indexOf('/', prefix.length()) < 0) {
                            classes.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                });
            } catch (IOException e) {
                // module not readable
            }
        }
    }

    /**
     * Editor settings: completion, problems, documentation and the JDK.
     */
    private class SettingsDialog extends BaseDialog {
        /**
         * Edited in place; okPressed writes the controls back and applies them.
         */
        private final EditorSettings settings;
        private JCheckBox autoPopupCheckBox;
        private JSpinner delaySpinner;
        private JSpinner lookupHeightSpinner;
        private JComboBox problemsLevelComboBox;
        private JCheckBox onlineDocumentationCheckBox;

        SettingsDialog(EditorSettings settings) {
            this.settings = settings;
            setTitle("Java Editor Settings");
            initDialog();
            setLocationRelativeTo(JavaSourceEditor.this);
        }

        @Override
        protected JComponent createContent() {
            autoPopupCheckBox = new JCheckBox("Show code completion automatically");
            delaySpinner = new JSpinner(new SpinnerNumberModel(0, 0, 10000, 100));
            // Delay 0 to 10000 ms in steps of 100; rows 5 to 50.
            lookupHeightSpinner = new JSpinner(new SpinnerNumberModel(10, 5, 50, 1));
            problemsLevelComboBox = new JComboBox(ProblemsLevel.values());
            onlineDocumentationCheckBox = new JCheckBox("Use the online documentation");
            JButton jdkButton = new JButton("Configure JDKs ...");
            jdkButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    configureJdks();
                }
            });
            // Two columns; empty labels fill the right cell where a row has only one control.
            JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
            panel.add(autoPopupCheckBox);
            panel.add(new JLabel());
            panel.add(new JLabel("Completion delay (ms):"));
            panel.add(delaySpinner);
            panel.add(new JLabel("Rows in the completion list:"));
            panel.add(lookupHeightSpinner);
            panel.add(new JLabel("Show problems:"));
            panel.add(problemsLevelComboBox);
            panel.add(onlineDocumentationCheckBox);
            panel.add(new JLabel());
            panel.add(new JLabel("Design time JDK:"));
            panel.add(jdkButton);
            return panel;
        }

        @Override
        protected void loadValues() {
            autoPopupCheckBox.setSelected(settings.isCodeCompletionAutoPopup());
            delaySpinner.setValue(Integer.valueOf(settings.getCodeCompletionAutoPopupDelay()));
            // The stored height is clamped to the spinner's 5 to 50 range; the delay is set as
            // stored.
            lookupHeightSpinner.setValue(Integer.valueOf(Math.max(5, Math.min(50, settings.getCodeCompletionLookupHeight()))));
            problemsLevelComboBox.setSelectedItem(settings.getProblemsLevel());
            onlineDocumentationCheckBox.setSelected(settings.isUseOnlineDocumentation());
        }

        @Override
        protected void okPressed() {
            settings.setCodeCompletionAutoPopup(autoPopupCheckBox.isSelected());
            settings.setCodeCompletionAutoPopupDelay(((Number)delaySpinner.getValue()).intValue());
            settings.setCodeCompletionLookupHeight(((Number)lookupHeightSpinner.getValue()).intValue());
            settings.setProblemsLevel((ProblemsLevel)problemsLevelComboBox.getSelectedItem());
            settings.setUseOnlineDocumentation(onlineDocumentationCheckBox.isSelected());
            settings.applyChanges();
            // Dropping the timer lets the next insertion create one with the new delay.
            autoPopupTimer = null;
            super.okPressed();
        }

        @Override
        protected String getHelpId() {
            return getSettingsKey();
        }

        private void configureJdks() {
            JavaEditorSettingsProvider delegate = getEditorDelegate();
            ConfigureJdksDialog dialog = delegate.createJdkDialog(this);
            dialog.setVisible(true);
            dialog.dispose();
            // After an accepted change the JDK classes may differ, so completion is rebuilt, then
            // the subclass's handler runs if there is one.
            if (!dialog.isCanceled()) {
                reloadCompletion();
                Refreshable handler = createPostShowHandler();
                if (handler != null) {
                    handler.refresh();
                }
            }
        }
    }

    /**
     * Colours Java comments, string and character literals, numbers and keywords.
     */
    private static class JavaTokenMarker extends TokenMarker {
        private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList(
                "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class", "const", "continue",
                "default", "do", "double", "else", "enum", "extends", "final", "finally", "float", "for", "goto", "if",
                "implements", "import", "instanceof", "int", "interface", "long", "native", "new", "package", "private",
                "protected", "public", "return", "short", "static", "strictfp", "super", "switch", "synchronized", "this",
                "throw", "throws", "transient", "try", "void", "volatile", "while", "true", "false", "null", "var"));

        @Override
        protected void markTokens(String text, List<Token> tokens) {
            // Scans the whole text once, marking comments, literals and keywords; all other
            // characters get no token.
            int length = text.length();
            int i = 0;
            while (i < length) {
                char c = text.charAt(i);
                if (c == '/' && i + 1 < length && text.charAt(i + 1) == '/') {
                    int end = text.indexOf('\n', i);
                    end = end < 0 ? length : end;
                    add(tokens, i, end, COMMENT);
                    i = end;
                } else if (c == '/' && i + 1 < length && text.charAt(i + 1) == '*') {
                    int end = text.indexOf("*/", i + 2);
                    end = end < 0 ? length : end + 2;
                    add(tokens, i, end, COMMENT);
                    i = end;
                } else if (c == '"' || c == '\'') {
                    int end = i + 1;
                    while (end < length && text.charAt(end) != c && text.charAt(end) != '\n') {
                        // A backslash skips the next character, so an escaped quote does not end
                        // the literal; the literal also stops at a line end.
                        end += text.charAt(end) == '\\' ? 2 : 1;
                    }
                    // Includes the closing quote, kept within the text when the literal is
                    // unclosed or an escape ran past the end.
                    end = Math.min(length, end + 1);
                    add(tokens, i, end, LITERAL);
                    i = end;
                } else if (Character.isJavaIdentifierStart(c)) {
                    int end = i + 1;
                    while (end < length && Character.isJavaIdentifierPart(text.charAt(end))) {
                        end++;
                    }
                    // The whole identifier is read first, so "forEach" is not marked as the
                    // keyword "for".
                    if (KEYWORDS.contains(text.substring(i, end))) {
                        add(tokens, i, end, KEYWORD);
                    }
                    i = end;
                } else if (Character.isDigit(c)) {
                    int end = i + 1;
                    // Accepts letters, digits, dots and underscores, so 0x1F, 1_000L and 3.14f
                    // each form one literal.
                    while (end < length && (Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end) == '.' || text.charAt(end) == '_')) {
                        end++;
                    }
                    add(tokens, i, end, LITERAL);
                    i = end;
                } else {
                    i++;
                }
            }
        }
    }
}
