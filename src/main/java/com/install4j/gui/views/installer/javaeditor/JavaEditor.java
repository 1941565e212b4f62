/*
 * Java source editor for custom code that connects the shared JavaSourceEditor to project state.
 * JDK selection and JDK mode come from the project's applications section, editor settings come
 * from UserSettings, and variables are inserted as invocations. Its action set is a KeyMapEditor
 * built with this editor and the MainFrame. insertConfigId and insertFromCodeGallery each create
 * their dialog on first use, keep it for later calls and insert the chosen text at the caret. The
 * class set and classpath given to setClasses are handed to the gallery dialog each time it opens.
 */
package com.install4j.gui.views.installer.javaeditor;

import com.welneria.editing.java.JavaEditorEnvironment;
import com.welneria.editing.java.JavaSourceEditor;
import com.welneria.common.java.jdk.JdkEntry;
import com.welneria.script.editor.settings.EditorSettings;
import com.welneria.editing.java.config.JavaEditorSettingsProvider;
import com.welneria.common.java.jdk.JdkMode;
import com.welneria.common.java.jdk.JdkSelection;
import com.welneria.editing.java.jdk.ConfigureJdksDialog;
import com.welneria.editing.java.jdk.ConfigureJdksDialog;
import com.welneria.editing.text.EditorActionSet;
import com.welneria.framework.util.Refreshable;
import com.install4j.config.CustomIdConfig;
import com.install4j.config.UserSettings;
import com.install4j.config.environment.JdkConfig;
import com.install4j.config.variable.VariableDescriptor;
import com.install4j.config.variable.VariableKind;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.installer.dialogs.ConfigStoreAdapter;
import com.install4j.gui.views.installer.editor.keymap.VariableResolver;
import com.install4j.gui.views.installer.codegallery.CodeGalleryDialog;
import com.install4j.gui.views.installer.idselection.IdSelectionDialog;

import java.awt.Window;
import java.util.Set;

import javax.swing.text.BadLocationException;

public class JavaEditor extends JavaSourceEditor implements JavaEditorSettingsProvider, VariableResolver {

    private static final String DIALOG_KEY = "install4j.steps.installer.dialogs.javaEditorSettings";

    /**
     * Package-private so JavaEditorInitializer can reach the MainFrame to mark the project
     * modified and find the general step view.
     */
    MainFrame owner;
    private IdSelectionDialog classSelector;
    private String selectedClassName;
    /**
     * Set together with classpath by setClasses and passed unchanged to the gallery dialog on
     * every insertFromCodeGallery call; both are null until setClasses is called.
     */
    private Set classNames;
    private String classpath;
    private CodeGalleryDialog jdkChooser;

    public JavaEditor(JavaEditorEnvironment textFactory, MainFrame owner, Window parent, String title) {
        super(textFactory, parent, ConfigStoreAdapter.getInstance(), title);
        this.owner = owner;
        initialize();
    }

    @Override
    protected JavaEditorSettingsProvider getEditorDelegate() {
        // The editor acts as its own settings provider, answering getJdkSettings, createJdkDialog
        // and getConfig from the project configuration.
        return this;
    }

    @Override
    protected String getSettingsKey() {
        return DIALOG_KEY;
    }

    public void setClasses(Set classNames, String classpath) {
        this.classNames = classNames;
        this.classpath = classpath;
    }

    public void setSelectedClassName(String selectedClassName) {
        this.selectedClassName = selectedClassName;
    }

    protected KeyMapEditor createKeyMapPanel() {
        return new KeyMapEditor(this, owner);
    }

    @Override
    public EditorSettings getConfigProvider() {
        return UserSettings.getInstance();
    }

    @Override
    public JdkSelection getJdkSettings() {
        return owner.getProjectConfig().getApplicationsSection();
    }

    @Override
    public ConfigureJdksDialog createJdkDialog(Window parent) {
        // Edits the same applications section that getJdkSettings returns, so changes made in the
        // dialog are what getConfig and isJdkMode read afterwards.
        return new ConfigureJdksDialog(parent, this, owner.getProjectConfig().getApplicationsSection(), null, "", "install4j.steps.general.dialogs.configureJdks");
    }

    public JdkConfig getJdkConfiguration() {
        return owner.getProjectConfig().getApplicationsSection().getSelectedJdk();
    }

    @Override
    protected boolean isJdkMode() {
        // True only when the project's JDK mode is JDK; every other mode value gives false.
        return owner.getProjectConfig().getApplicationsSection().getJdkMode() == JdkMode.JDK;
    }

    public void insertConfigId() {
        // Created on first use and reused on later calls; dispose releases it if it was ever
        // created.
        if (classSelector == null) {
            classSelector = IdSelectionDialog.create(getParentWindow(), owner);
        }

        // A null result leaves the document unchanged.
        CustomIdConfig id = classSelector.selectId(selectedClassName);
        if (id != null) {
            try {
                // The ID is wrapped in double quotes so it lands as a Java string literal; for
                // example, an ID shown as abc is inserted as "abc".
                getDocument().insertString(getCaretPosition(), "\"" + id.getDisplayedId() + "\"", null);
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dispose() {
        if (classSelector != null) {
            classSelector.release();
        }
    }

    @Override
    protected Refreshable createPostShowHandler() {
        // The returned handler marks the project modified and activates the general step's
        // overview panel when refreshed.
        return new JavaEditorInitializer(this);
    }

    @Override
    public String resolveVariable(VariableKind kind, VariableDescriptor variable) {
        return kind.formatInvocation(variable);
    }

    public void insertFromCodeGallery() {
        if (jdkChooser == null) {
            jdkChooser = CodeGalleryDialog.forWindow(getParentWindow());
        }
        // Refreshed on every call, so the reused dialog always shows the latest values passed to
        // setClasses.
        jdkChooser.setSelection(classNames, classpath);
        String entry = (String)jdkChooser.showDialog();
        if (entry != null) {
            try {
                getDocument().insertString(getCaretPosition(), entry, null);
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected boolean isCustomCodeClass(String className) {
        // Names are compared in slash-separated form, so only classes under the com/install4j/
        // path count as custom code.
        return className.startsWith("com/install4j/");
    }

    @Override
    public JdkEntry getConfig() {
        return getJdkConfiguration();
    }

    @Override
    protected EditorActionSet createEditorModel() {
        return createKeyMapPanel();
    }
}
