/*
 * Edits how the Java program is started: VM parameters, the passthrough flag, class path entries,
 * the main class and arguments. loadSettings copies values from the project's JavaConfig into the
 * Swing fields and moves its listeners onto the current class path and executable config.
 * saveSettings writes the trimmed field values back. The main class browse button resolves classes
 * from the listed entries and opens a cached MainClassDialog.
 */
package com.melmedor.wizard.dialogs;

import com.welneria.framework.classpath.ClassPath;
import com.welneria.framework.classpath.ClassEntry;
import com.welneria.framework.gui.FileChooserUtil;
import com.welneria.framework.gui.text.TextField;
import com.melmedor.MelmedorResources;
import com.app.splash.ExecutableConfig;
import com.app.splash.JavaConfig;
import com.app.splash.Project;
import com.torsara.config.ClassPathConfig;
import com.torsara.config.ClassPathResolver;
import com.torsara.config.ClassPathVisitor;
import com.melmedor.wizard.ConfigWizard;
import com.melmedor.wizard.WizardPage;
import com.melmedor.wizard.dialogs.classpath.ClassPathEntryList;
import com.melmedor.wizard.dialogs.classpath.MainClassDialog;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * Page to configure the Java invocation and the class path
 */
public class JavaPage extends WizardPage implements ListSelectionListener {

    /**
     * Passed to the WizardPage constructor as this page's identifier.
     */
    private static final String className = JavaPage.class.getName();
    
    private static final String pageKey = "melmedor.wizard.java";

    /**
     * Returned by getDialogPackage, which chooseMainClass passes to MainClassDialog.create.
     */
    private static final String dialogPackage = "melmedor.wizard.dialogs.";

    private JTextField mainClassField;
    private JButton mainClassBrowseButton;
    private MainClassDialog mainClassChooser;
    private JTextField vmParamsField;
    private JTextField argumentsField;
    private JCheckBox passthroughCheckBox;
    /**
     * Package-visible so ElementsListener and ProjectTypeListener can refresh its entries and its
     * fail-on-error flag.
     */
    ClassPathEntryList classPathList;
    private JButton failOnErrorButton;
    /**
     * Created through the createInputProvider hook in createComponents; chooseMainClass uses it to
     * turn the listed entries into a ClassPath of discoverable classes.
     */
    private ClassPathVisitor inputProvider;
    /**
     * These four fields record which config objects currently hold this page's listeners, so the
     * next loadSettings can detach them before attaching new ones.
     */
    private ClassPathConfig listenedClassPath;
    private ElementsListener elementsListener;
    private ExecutableConfig listenedExe;
    private ProjectTypeListener projectTypeListener;

    public JavaPage(ConfigWizard wizard) {
        this(wizard, true);
    }

    /**
     * With initComponents false, initPage is skipped in this constructor.
     */
    protected JavaPage(ConfigWizard wizard, boolean initComponents) {
        super(wizard, className);
        if (initComponents) {
            initPage();
        }
    }

    @Override
    public String getKey() {
        return pageKey;
    }

    public String getDialogPackage() {
        return dialogPackage;
    }

    /**
     * Performs actions on button click events
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Routes clicks by source; events that come from neither button go to the inherited
        // handler.
        Object source = e.getSource();
        if (source == failOnErrorButton) {
            toggleFailOnError();
        }
        else if (source == mainClassBrowseButton) {
            chooseMainClass();
        }
        else {
            super.actionPerformed(e);
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Events fired while a selection is still adjusting are ignored; the button is enabled
        // when the event's first index is 0 or more and disabled at -1.
        if (!e.getValueIsAdjusting()) {
            failOnErrorButton.setEnabled(e.getFirstIndex() > -1);
        }
    }

    /**
     * Checks the page for valid configuration
     * @return true, if everything is ok
     */
    @Override
    public boolean validatePage() {
        String activePanel = "java";
        // An empty class path fails before the main class is checked, unless requiresClassPath is
        // overridden to return false.
        if (classPathList.getEntryCount() == 0 && requiresClassPath()) {
            // Brings up the java section when the page is not showing, before the warning appears.
            if (!isShowing()) {
                showSection(activePanel);
            }
            MelmedorResources.showMessage(getOwnerWindow(), "Please add at least one class path entry.", JOptionPane.WARNING_MESSAGE);
            classPathList.focusList();
            return false;
        }
        // Otherwise the result is whatever checkNotEmpty reports for the main class field.
        return checkNotEmpty(activePanel, mainClassField, "main class of your application");
    }

    /**
     * Overridable hook; the default makes an empty class path a validation error.
     */
    protected boolean requiresClassPath() {
        return true;
    }

    @Override
    protected String getTitle() {
        return "Configure Java invocation";
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();

        Project config = getConfiguration();
        JavaConfig java = config.getJavaConfig();

        // The Swing fields are refilled from JavaConfig on every load, replacing anything typed
        // since the last save.
        mainClassField.setText(java.getMainClass(false));
        vmParamsField.setText(java.getVmParameters(false));
        argumentsField.setText(java.getArguments(false));
        passthroughCheckBox.setSelected(java.isAllowVMPassthroughParameters());
        ClassPathConfig classPath = config.getJavaConfig().getJvmSettings();
        classPathList.setEntries(classPath.getEntries());

        ExecutableConfig exe = config.getExecutableConfig();
        // Fail-on-error is on only for TYPE_LAUNCHER executables; ProjectTypeListener recomputes
        // it when the type changes later.
        classPathList.setFailOnError(exe.getType() == ExecutableConfig.TYPE_LAUNCHER);

        // Detaches from the objects registered by the previous load first; otherwise a replaced
        // configuration would keep updating this page's list.
        if (listenedClassPath != null) {
            listenedClassPath.removePropertyChangeListener("elements", elementsListener);
        }
        if (listenedExe != null) {
            listenedExe.removePropertyChangeListener("type", projectTypeListener);
        }
        // Fresh listener instances are bound to the current class path and executable config and
        // remembered for the next swap.
        listenedClassPath = classPath;
        elementsListener = new ElementsListener(this, classPath);
        classPath.addPropertyChangeListener("elements", elementsListener);
        listenedExe = exe;
        projectTypeListener = new ProjectTypeListener(this);
        exe.addPropertyChangeListener("type", projectTypeListener);
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();

        Project config = getConfiguration();

        JavaConfig java = config.getJavaConfig();
        // Text values are trimmed before storing, so leading or trailing spaces never reach the
        // configuration.
        java.setMainClass(mainClassField.getText().trim());
        java.setVmParameters(vmParamsField.getText().trim());
        java.setArguments(argumentsField.getText().trim());
        java.setAllowVMPassthroughParameters(passthroughCheckBox.isSelected());

        // Entries go through copyEntriesTo with the config's own entry list as the target, rather
        // than a new list being assigned.
        classPathList.copyEntriesTo(config.getJavaConfig().getJvmSettings().getEntries());
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        mainClassField = new TextField();
        mainClassField.putClientProperty("showInstallerRuntimeVariables", Boolean.TRUE);
        mainClassField.putClientProperty("showI18nVariables", Boolean.FALSE);
        mainClassBrowseButton = FileChooserUtil.createBrowseButton();
        vmParamsField = new TextField();
        vmParamsField.putClientProperty("showLauncherRuntimeVariables", Boolean.TRUE);
        vmParamsField.putClientProperty("showInstallerRuntimeVariables", Boolean.TRUE);
        vmParamsField.putClientProperty("showI18nVariables", Boolean.FALSE);
        argumentsField = new TextField();
        argumentsField.putClientProperty("showInstallerRuntimeVariables", Boolean.TRUE);
        argumentsField.putClientProperty("showLauncherRuntimeVariables", Boolean.TRUE);
        argumentsField.putClientProperty("showI18nVariables", Boolean.FALSE);
        passthroughCheckBox = new JCheckBox("Allow VM passthrough parameters (e.g. -J-Xmx256m)");
        classPathList = new ClassPathEntryList(this);
        failOnErrorButton = new JButton("Toggle 'Fail on Error'");
        // Starts disabled; valueChanged enables it once the class path list reports a selection.
        failOnErrorButton.setEnabled(false);
        // Created last, through the overridable hook; the default ClassPathResolver receives the
        // wizard.
        inputProvider = createInputProvider();
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mainClassBrowseButton.addActionListener(this);
        failOnErrorButton.addActionListener(this);
        classPathList.addListSelectionListener((ListSelectionListener)this);
    }

    @Override
    protected JPanel buildPanel() {
        JPanel contentPane = new JPanel(new MigLayout("insets 0", "[][grow]", "[][][][][grow][]unrel[][]para[]"));
        contentPane.add(new JLabel("VM Parameters:"));
        contentPane.add(getWizard().wrapTextField(vmParamsField), "growx");
        // The hint is built from getExeDirVariableName, so with the default it reads
        // "-Dappdir=${MELMEDOR_EXEDIR}".
        JLabel quoteHintLabel = new JLabel("Quote parameters with spaces like \"-Dappdir=${" + getExeDirVariableName() + "}\"");
        quoteHintLabel.setEnabled(false);
        contentPane.add(quoteHintLabel, "newline, skip");
        contentPane.add(passthroughCheckBox, "newline, skip");
        contentPane.add(new JLabel("Class path:"), "newline");
        contentPane.add(classPathList, "newline, spanx, grow");
        contentPane.add(failOnErrorButton, "skip, align right");
        contentPane.add(new JLabel("Main class:"), "newline");
        contentPane.add(FileChooserUtil.createBrowsePanel(getWizard().wrapTextField(mainClassField), mainClassBrowseButton), "growx");
        contentPane.add(new JLabel("Arguments:"), "newline");
        contentPane.add(getWizard().wrapTextField(argumentsField), "growx");
        contentPane.add(createHelpComponent("java"), "newline, spanx");
        return contentPane;
    }

    protected ClassPathVisitor createInputProvider() {
        return new ClassPathResolver(getWizard());
    }

    /**
     * Overridable hook for the variable name shown in the quoting hint.
     */
    protected String getExeDirVariableName() {
        return "MELMEDOR_EXEDIR";
    }

    /**
     * Toggles the fail on error behaviour
     */
    private void toggleFailOnError() {
        classPathList.toggleFailOnError();
    }

    private void chooseMainClass() {
        // Resolves the entries currently in the list, including edits not yet saved, rather than
        // the stored configuration.
        ClassPath classpath = inputProvider.collect(classPathList.getEntries());
        // With no classes found there is nothing to pick, so the user is sent back to the class
        // path list.
        if (classpath.getClasses().size() == 0) {
            MelmedorResources.showMessage(getOwnerWindow(), "Please configure your classpath first.", JOptionPane.WARNING_MESSAGE);
            classPathList.focusList();
            return;
        }

        // A cached dialog is reused only while it belongs to the current owner window; after the
        // owner changes, it is disposed and rebuilt.
        if (mainClassChooser != null) {
            if ((mainClassChooser.getOwner() != getOwnerWindow())) {
                mainClassChooser.dispose();
                mainClassChooser = null;
            }
        }
        if (mainClassChooser == null) {
            mainClassChooser = MainClassDialog.create(getOwnerWindow(), getDialogPackage());
        }
        ClassEntry entry = mainClassChooser.chooseMainClass(classpath);
        // A null result leaves the main class field unchanged.
        if (entry != null) {
            mainClassField.setText(entry.getClassName());
        }
    }

}
