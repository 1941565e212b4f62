/*
 * Dialog for editing a Java script property of the element selected in an ElementConfigPanel, with
 * compilation and code completion. setProperty reads the ScriptEditorContext to build an HTML
 * description of the script's parameters and return type. It also passes a ScriptSourceBuilder to
 * the completion machinery and loads the code gallery tags. The code type (install, uninstall or
 * custom) and the selected element's step type decide which context and element parameters the
 * script gets, both for completion and in compileScript. Completion entries come from the runtime
 * JAR paired with its API sources, the custom code loader's JAR files, and the extension
 * directory's JARs.
 */
package com.install4j.gui.views.installer.dialogs;

import com.welneria.editor.code.CodeEditorDialog;
import com.welneria.editing.java.JavaSourceEditor;
import com.welneria.editor.code.completion.CompletionEntry;
import com.welneria.compiler.core.CompilationException;
import com.welneria.editing.text.SyntaxEditor;
import com.welneria.editor.config.EditorConfig;
import com.welneria.framework.util.BeanAttributes;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.ProgressRunner;
import com.welneria.framework.gui.actions.ActionContainer;
import com.install4j.Install4JApplication;
import com.install4j.LookAndFeelSetup;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.api.screens.UninstallerScreen;
import com.install4j.script.ScriptCompiler;
import com.install4j.script.ScriptSourceBuilder;
import com.install4j.config.UserSettings;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.CustomCodeConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.gui.views.installer.actions2.BeanPropertyPanel;
import com.install4j.gui.views.installer.actions2.ConfigProperty;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;
import com.install4j.gui.views.installer.javaeditor.JavaEditor;
import com.install4j.gui.views.installer.javaeditor.KeyMapEditor;
import com.jidesoft.grid.Property;

import java.awt.Dimension;
import java.awt.Window;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

public class JavaCodeEditor extends CodeEditorDialog implements ValueEditor {
    /**
     * Settings key shared by this dialog and its JavaEditor panel.
     */
    private static final String JAVA_CODE_KEY = "install4j.steps.installer.dialogs.javaCode";
    private static final String[] EMPTY_TAGS = new String[0];
    /**
     * Source archive looked up next to the runtime JAR and paired with it as one completion entry.
     */
    private static final String API_SOURCE_JAR = "apisrc.jar";

    /**
     * Global editor settings are applied before construction. The owner window's type picks the
     * constructor, so that window must be a BaseFrame or a BaseDialog.
     */
    public static JavaCodeEditor create(ElementConfigPanel owner) {
        Window window = owner.getParentWindow();
        applyEditorSettings(window, UserSettings.getInstance(), Install4JApplication.getInstance().getEditorDefaults());
        if (window instanceof BaseFrame) {
            return new JavaCodeEditor((BaseFrame) window, owner);
        } else {
            return new JavaCodeEditor((BaseDialog) window, owner);
        }
    }

    private Property property;
    private ElementConfigPanel       owner;
    private ScriptEditorContext      editorContext;

    protected JavaCodeEditor(BaseFrame owner, ElementConfigPanel ownerStep) {
        super(owner);
        init(ownerStep);
    }

    protected JavaCodeEditor(BaseDialog owner, ElementConfigPanel ownerStep) {
        super(owner);
        init(ownerStep);
    }

    /**
     * Stores the owning panel, which getCodeType, getStepType and the compile and completion
     * methods all read, then builds the dialog.
     */
    private void init(ElementConfigPanel owner) {
        this.owner = owner;
        setupDialog();
    }

    public void setValue(Object value) {
        // A null value is passed on as null text; any other value is shown through toString.
        setEditorText(value == null ? null : value.toString());
    }

    public Object getValue() {
        // Wraps the text in a ScriptProperty so the edited value carries the script type rather
        // than a plain string.
        return new ScriptProperty(getEditorText());
    }

    public void setProperty(Property property) {
        this.property = property;
        // Refreshes the owner's elements before the selected element is read below for the code
        // type, step type, tags and selected id.
        owner.refreshElements();

        setLabelText(property.getDisplayName() + ":");

        editorContext = (ScriptEditorContext) property.getEditorContext();
        ArrayList apiClassNames = new ArrayList();

        // The description lists the context parameter, then the element parameter, then any extra
        // parameters, and ends with the return type.
        StringBuilder sb = new StringBuilder("<html>");

        addContextParameter(sb, apiClassNames);
        addActionParameter(sb, apiClassNames);
        addParameters(sb, apiClassNames);
        appendReturnType(sb, editorContext.getValueType());

        // Uses the same step type, code type, value type and parameters that compileScript passes
        // to the compiler.
        ScriptSourceBuilder scriptSourceBuilder = new ScriptSourceBuilder("Completion", getStepType(), getCodeType(), editorContext.getValueType(), editorContext.getParameters());

        setCompletionSource(scriptSourceBuilder, apiClassNames, sb.toString());

        JavaEditor javaEditor = (JavaEditor) getEditorPanel();

        // The tag set always contains the empty string plus the tags found for this property.
        javaEditor.setClasses(collectCodeGalleryTags(), property.getDisplayName());

        javaEditor.setSelectedClassName(owner.getSelectedId());
    }

    /**
     * Install and custom code get an InstallerContext named "context", and uninstall code gets an
     * UninstallerContext; any other code type raises AssertionError.
     */
    private void addContextParameter(StringBuilder sb, List apiClassNames) {
        Class contextClass;
        ApplicationType codeType = getCodeType();
        switch (codeType) {
            case INSTALL:
            case CUSTOM:
                contextClass = InstallerContext.class;
                break;
            case UNINSTALL:
                contextClass = UninstallerContext.class;
                break;
            default:
                throw new AssertionError(codeType);

        }
        appendParameter(sb, contextClass, "context", apiClassNames);
    }

    /**
     * Example: a screen in uninstall code adds an UninstallerScreen named "screen". Form
     * components always get a FormComponent named "component", and application or group elements
     * add no element parameter.
     */
    private void addActionParameter(StringBuilder sb, List apiClassNames) {
        Class actionClass;
        String actionVariableName;
        ApplicationType codeType = getCodeType();
        BeanType stepType = getStepType();
        switch (stepType) {
            case ACTION:
                switch (codeType) {
                    case INSTALL:
                    case CUSTOM:
                        actionClass = InstallAction.class;
                        break;
                    case UNINSTALL:
                        actionClass = UninstallAction.class;
                        break;
                    default:
                        throw new AssertionError(codeType);

                }
                actionVariableName = "action";
                break;
            case SCREEN:
                switch (codeType) {
                    case INSTALL:
                    case CUSTOM:
                        actionClass = InstallerScreen.class;
                        break;
                    case UNINSTALL:
                        actionClass = UninstallerScreen.class;
                        break;
                    default:
                        throw new AssertionError(codeType);

                }
                actionVariableName = "screen";
                break;
            case FORM_COMPONENT:
                actionClass = FormComponent.class;
                actionVariableName = "component";
                break;
            case APPLICATION:
            case GROUP:
                return;

            default:
                throw new AssertionError(stepType);
        }
        appendParameter(sb, actionClass, actionVariableName, apiClassNames);
    }

    /**
     * Extra parameters are appended in the order the editor context declares them; a null array
     * adds nothing.
     */
    protected void addParameters(StringBuilder sb, List apiClassNames) {
        ScriptParameter[] parameters = editorContext.getParameters();
        if (parameters == null) {
            return;
        }
        for (int i = 0; i < parameters.length; i++) {
            ScriptParameter parameter = parameters[i];
            appendParameter(sb, parameter.getParameterClass(), parameter.getParameterName(), apiClassNames);
        }
    }

    /**
     * Runs CodeScanTask under a progress dialog only when the custom code has directory or
     * single-file entries; otherwise it only shows a message that the action has no effect.
     */
    public void rebuildCustomCode() {
        CustomCodeConfig config = owner.getOwner().getProjectConfig().getInstallerSection().getCustomCodeConfig();
        if (!config.hasDirectoryEntries()) {
            LookAndFeelSetup.showMessage(this, "<html>Directory and single file entries in your custom code are packed into a JAR file for code completion analysis.<br><br>" +
                    "When you recompile these classes while the project is opened in install4j, the changed class files<br>" +
                    "will not be picked up automatically.<br><br>" +
                    "You <b>do not</b> have any directory and single file entries in your custom code, so triggering this action<br><b>has no effect and is not required</b>.", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        ProgressRunner.runWithProgress(new CodeScanTask(this, config), "Scanning directory and single class file entries ...", this);
    }

    /**
     * Example: for a ConfigProperty named "x" the set is {"", "x"}. Otherwise the tags come from
     * the "codeGalleryTags" attribute of the matching property descriptor, and default to no extra
     * tags.
     */
    private Set collectCodeGalleryTags() {
        Set codeGalleryTags = new HashSet();
        codeGalleryTags.add("");
        BeanConfig selected = owner.getSelected();
        BeanInfo beanInfo = selected.getBeanInfo();
        String[] tags;
        if (property instanceof ConfigProperty) {
            tags = new String[] {property.getName()};
        } else {
            PropertyDescriptor descr = BeanPropertyPanel.findPropertyDescriptor(property.getName(), beanInfo.getPropertyDescriptors());
            tags = BeanAttributes.getAttribute(descr, "codeGalleryTags", EMPTY_TAGS, String[].class);
        }
        codeGalleryTags.addAll(Arrays.asList(tags));
        return codeGalleryTags;
    }

    protected String getSettingsKey() {
        return JAVA_CODE_KEY;
    }

    protected SyntaxEditor createEditorPanel() {
        return new JavaEditor(this, owner.getOwner(), this, JAVA_CODE_KEY);
    }

    /**
     * The code type is the action type selected in the owner's element tree.
     */
    private ApplicationType getCodeType() {
        return owner.getElementTree().getSelectedActionType();
    }

    /**
     * Groups are reported as GROUP; any other element reports its own type.
     */
    private BeanType getStepType() {
        BeanConfig selected = owner.getSelected();
        if (selected instanceof GroupConfig) {
            return BeanType.GROUP;
        } else {
            return selected.getType();
        }
    }

    /**
     * The compiler is a shared instance. The custom code class loader is set only for this compile
     * and reset to null in finally, even when compilation throws.
     */
    protected void compileScript(String sourceCode) throws CompilationException, IOException {
        try {
            Class<?> valueTypeClass = editorContext.getValueType();
            ScriptParameter[] parameters = editorContext.getParameters();
            ScriptCompiler compiler = ScriptCompiler.getInstance();
            final CustomCodeConfig codeConfig = owner.getOwner().getProjectConfig().getInstallerSection().getCustomCodeConfig();
            compiler.setClassLoader(codeConfig.getCompileClassLoader());
            compiler.setCompletionContext(getCompletionContext(), Install4JApplication.getInstance().getRuntimeJar());
            compiler.compile(sourceCode, null, null, getStepType(), null, null, getCodeType(), valueTypeClass, parameters, owner.getOwner().getProjectConfig().getApplicationsSection().getJavaMinVersion(true));
        } finally {
            ScriptCompiler.getInstance().setClassLoader((URLClassLoader) null);
        }
    }

    protected List getCompletionEntries() throws IOException {
        File runtimeJar = Install4JApplication.getInstance().getRuntimeJar();
        List codeCompletionSources = new ArrayList();
        codeCompletionSources.add(new CompletionEntry(runtimeJar, new File(runtimeJar.getParentFile(), API_SOURCE_JAR)));
        final URLClassLoader loader = owner.getOwner().getProjectConfig().getInstallerSection().getCustomCodeConfig().getClassLoader();
        final URL[] urls = loader.getURLs();

        Set registered = new HashSet();

        for (int i = 0; i < urls.length; i++) {
            URL url = urls[i];
            // Plus signs are escaped to %2B before URL decoding so a literal "+" in a file name
            // survives instead of turning into a space. For example, "my+lib.jar" stays as it is,
            // while "my%20lib.jar" becomes "my lib.jar".
            String path = URLDecoder.decode(url.getFile().replaceAll("\\+", "%2B"), "UTF-8");
            // Canonical paths let the set drop duplicates reached through different URLs;
            // directories and missing files are skipped.
            File file = new File(path).getCanonicalFile();
            if (file.exists() && file.isFile()) {
                if (registered.add(file)) {
                    codeCompletionSources.add(new CompletionEntry(file, null));
                }
            }
        }

        // listFiles returns null when the extensions directory is missing or unreadable, and then
        // no extension JARs are added.
        File[] extensionFiles = Install4JApplication.getInstance().getExtensionsDirectory().listFiles();
        if (extensionFiles != null) {
            for (int i = 0; i < extensionFiles.length; i++) {
                File extensionFile = extensionFiles[i];
                // The suffix check ignores case, so "EXT.JAR" is included too.
                if (extensionFile.getName().toLowerCase().endsWith(".jar")) {
                    codeCompletionSources.add(new CompletionEntry(extensionFile, null));
                }
            }
        }
        return codeCompletionSources;
    }

    protected JavaEditor getEditor() {
        return (JavaEditor) super.getCodeEditorPanel();
    }

    /**
     * After the inherited actions, installs the key map toolbar and adds the insert-id and code
     * gallery actions to the edit section.
     */
    protected void registerActions(ActionContainer actions) {
        super.registerActions(actions);
        JavaEditor editor = getEditor();
        ((KeyMapEditor) editor.getActionSet()).getKeyMapActions().installToolBar(actions);
        KeyMapEditor textPanel = (KeyMapEditor) editor.getActionSet();
        actions.addAction(textPanel.getInsertIdAction(), ActionContainer.EDIT_SECTION);
        actions.addAction(textPanel.getCodeGalleryAction(), ActionContainer.EDIT_SECTION);
    }

    protected Dimension getDialogSize() {
        // In screencast mode the dialog uses screencastSize instead of the inherited size.
        if (Install4JApplication.isScreencast()) {
            return screencastSize;
        }
        return super.getDialogSize();
    }

    protected EditorConfig getConfigStore() {
        return ConfigStoreAdapter.getInstance();
    }

    protected JavaSourceEditor getCodeEditorPanel() {
        return getEditor();
    }

}
