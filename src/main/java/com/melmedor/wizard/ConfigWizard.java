/*
 * Runs a Swing step wizard that edits one Project configuration and ends by compiling it; the
 * Project is kept in a ModelHolder with its dirty flag and listeners. The constructor installs a
 * fresh Project and then builds the pages on the event dispatch thread, either directly or through
 * WizardInitializer and invokeAndWait. definePages lays out the step tree by key, and createPages
 * builds a page object for every key and registers all of them except the compile and finished
 * pages. showPage activates whichever page a key names. Quitting and completing the dialog both
 * pass through canDiscardChanges, which offers to save through the finished page.
 */
package com.melmedor.wizard;

import com.app.splash.ConfigContext;
import com.app.splash.ContextProvider;
import com.app.splash.IdentityValueResolver;
import com.app.splash.Project;
import com.app.splash.Selectable;
import com.melmedor.MelmedorApplication;
import com.melmedor.MelmedorResources;
import com.melmedor.ModelHolder;
import com.app.gui.fields.FieldDecorator;
import com.melmedor.wizard.dialogs.ApplicationPage;
import com.melmedor.wizard.dialogs.ArchitecturePage;
import com.melmedor.wizard.dialogs.CompilePage;
import com.melmedor.wizard.dialogs.ExecutablePage;
import com.melmedor.wizard.dialogs.ExecutionLevelPage;
import com.melmedor.wizard.dialogs.FileChooserProvider;
import com.melmedor.wizard.dialogs.FinishPage;
import com.melmedor.wizard.dialogs.IconPage;
import com.melmedor.wizard.dialogs.JavaPage;
import com.melmedor.wizard.dialogs.JrePage;
import com.melmedor.wizard.dialogs.MessagesPage;
import com.melmedor.wizard.dialogs.NativeLibPage;
import com.melmedor.wizard.dialogs.ProjectTypePage;
import com.melmedor.wizard.dialogs.RedirectionStep;
import com.melmedor.wizard.dialogs.SearchSequenceStep;
import com.melmedor.wizard.dialogs.ServiceStep;
import com.melmedor.wizard.dialogs.SplashOptionsStep;
import com.melmedor.wizard.dialogs.SplashScreenStep;
import com.melmedor.wizard.dialogs.VersionInfoPage;
import com.melmedor.wizard.dialogs.VersionInfoPageImpl;
import com.melmedor.wizard.dialogs.VmTypePage;
import com.melmedor.wizard.dialogs.WelcomePage;
import com.welneria.framework.wizard.WizardContext2;
import com.welneria.framework.wizard.StepListener;

import java.awt.Dimension;
import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ConfigWizard extends WizardContext2 implements ContextProvider, FieldDecorator, FileChooserProvider, StepListener {
    /**
     * Step keys shared by definePages, createPages and showPage; showPage activates nothing for a
     * key it does not list, so a new key must be handled in all three.
     */
    public static final String PAGE_WELCOME = "welcome";
    public static final String PAGE_PROJECT_TYPE = "projectType";
    public static final String PAGE_APPLICATION = "application";
    public static final String PAGE_EXECUTABLE = "executable";
    public static final String PAGE_REDIRECTION = "redirection";
    public static final String PAGE_SERVICE = "service";
    public static final String PAGE_VERSION_INFO = "versionInfo";
    public static final String PAGE_WIN64 = "win64";
    public static final String PAGE_EXECUTION_LEVEL = "executionLevel";
    public static final String PAGE_JAVA = "java";
    public static final String PAGE_NATIVE_LIB = "nativeLib";
    public static final String PAGE_JRE = "jre";
    public static final String PAGE_SEARCH_SEQUENCE = "searchSequence";
    public static final String PAGE_VM_TYPE = "vmType";
    public static final String PAGE_SPLASH_SCREEN = "splashScreen";
    public static final String PAGE_SPLASH_SCREEN_OPTIONS = "splashScreenOptions";
    public static final String PAGE_MESSAGES = "messages";
    public static final String PAGE_COMPILE = "compile";
    public static final String PAGE_FINISHED = "finished";

    private static final String APP_NAME = MelmedorApplication.programName;
    private static final Icon STEPS_BACKGROUND = MelmedorResources.loadIcon("wizard_steps_bg.png");

    private static final int PREFERRED_WIDTH = 730;
    private static final int PREFERRED_HEIGHT = 550;

    /**
     * Label order matters: canDiscardChanges compares the picked index with JOptionPane.YES_OPTION
     * (0) and CANCEL_OPTION (2), so the first label saves, the third cancels and the second
     * continues without saving.
     */
    private static final String[] SAVE_OPTIONS = new String[]{"Save", "Don't Save", "Cancel"};
    private static final String[] YES_NO_CANCEL_OPTIONS = new String[]{"Yes", "No", "Cancel"};

    /**
     * The page fields stay null until createPages runs; setConfiguration checks welcomePage for
     * that case, while showPage and applyWindowIcon assume the pages exist.
     */
    protected WelcomePage welcomePage;
    protected ProjectTypePage projectTypePage;
    protected ApplicationPage applicationPage;
    protected ExecutablePage executablePage;
    protected RedirectionStep redirectionPage;
    protected ServiceStep servicePage;
    protected VersionInfoPage versionInfoPage;
    protected ArchitecturePage win64Page;
    protected ExecutionLevelPage executionLevelPage;
    protected JavaPage javaPage;
    protected NativeLibPage nativeLibPage;
    protected JrePage jrePage;
    protected SearchSequenceStep searchSequencePage;
    protected VmTypePage vmTypePage;
    protected SplashScreenStep splashScreenPage;
    protected SplashOptionsStep splashScreenOptionsPage;
    protected MessagesPage messagesPage;
    protected CompilePage compilePage;
    protected FinishPage finishedPage;

    /**
     * Set only by cancel, after the user confirms quitting and any unsaved changes are dealt with;
     * every later showPage call clears it again.
     */
    protected boolean quitRequested = false;
    /**
     * Key last passed to showPage, including unknown keys and "dialogCompleted"; empty before the
     * first page is shown.
     */
    protected String currentPage = "";

    /**
     * Keeps the load error dialog to one showing per wizard, although showLoadErrorOnce runs each
     * time the welcome page is shown.
     */
    private boolean errorShown = false;
    /**
     * Holds the edited Project, its dirty flag and the Selectable listeners that pages add through
     * addListener.
     */
    private ModelHolder configManager = new ModelHolder();

    /**
     * The model is installed before the pages are built, so getConfiguration returns a Project
     * from the start.
     */
    public ConfigWizard() {
        super(null, APP_NAME);
        configManager.setModel(new Project(new IdentityValueResolver()));

        // Page creation runs on the event dispatch thread; invokeAndWait blocks until it has
        // finished, so the pages exist when the constructor returns. If the wait is interrupted or
        // creation throws, the exception is only printed and the page fields may remain null.
        if (SwingUtilities.isEventDispatchThread()) {
            initializeOnEdt();
        } else {
            try {
                SwingUtilities.invokeAndWait(new WizardInitializer(this));
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Casts the holder's model, which the constructor and setConfiguration both set to a Project.
     */
    public Project getConfiguration() {
        return (Project) configManager.getModel();
    }

    @Override
    public ConfigContext getContext() {
        return getConfiguration();
    }

    /**
     * Swaps the edited model and updates the welcome page's name label: the project's file name
     * for a configuration that is not new, and an empty string for a new one. Before createPages
     * runs, welcomePage is null and only the model changes.
     */
    public void setConfiguration(Project compilerSettings) {
        configManager.setModel(compilerSettings);
        if (welcomePage != null) {
            if (!getConfiguration().isNew()) {
                welcomePage.setConfigurationName(compilerSettings.getFileName());
            } else {
                welcomePage.setConfigurationName("");
            }
        }
    }

    public boolean hasUnsavedChanges() {
        return configManager.isDirty();
    }

    public void setModified(boolean modified) {
        configManager.setDirty(modified);
    }

    /**
     * Listeners go to the model holder; each WizardPage adds itself here when it is added to the
     * wizard.
     */
    public void addListener(Selectable listener) {
        configManager.addListener(listener);
    }

    public void removeListener(Selectable listener) {
        configManager.removeListener(listener);
    }

    /**
     * Project file lookup and storage go through the application object, keyed by the current
     * configuration.
     */
    public File getProjectFile() {
        return MelmedorApplication.markStart().getProjectFile(getConfiguration());
    }

    public void setProjectFile(File projectFile) {
        MelmedorApplication.markStart().setProjectFile(projectFile, getConfiguration());
    }

    @Override
    public JFileChooser createFileChooser(boolean projectFile) {
        return null;
    }

    public WelcomePage getWelcomePage() {
        return welcomePage;
    }

    public boolean isQuitRequested() {
        return quitRequested;
    }

    /**
     * Shows the error only when the application reports a load error and it has not been shown
     * yet; the message names the application's config file.
     */
    public void showLoadErrorOnce() {
        MelmedorApplication app = MelmedorApplication.markStart();
        if (!errorShown && app.hasLoadError()) {
            MelmedorResources.showMessage(this, "Error loading " + app.getConfigFile() + ".",
                    JOptionPane.ERROR_MESSAGE);
            errorShown = true;
        }
    }

    /**
     * Text fields are returned as they are, with nothing wrapped around them.
     */
    @Override
    public JComponent wrapTextField(JTextField textField) {
        return textField;
    }

    @Override
    public JComponent wrapTextField(JTextField textField, boolean buttonLeft) {
        return textField;
    }

    /**
     * Clears quitRequested, then activates the page named by the key; an unknown key activates
     * nothing but is still stored as currentPage. Showing the welcome page may also bring up the
     * one-time load error.
     */
    @Override
    public void showPage(String pageName) {
        quitRequested = false;
        if (pageName.equals(PAGE_WELCOME)) {
            welcomePage.activate();
            showLoadErrorOnce();
        } else if (pageName.equals(PAGE_PROJECT_TYPE)) {
            projectTypePage.activate();
        } else if (pageName.equals(PAGE_APPLICATION)) {
            applicationPage.activate();
        } else if (pageName.equals(PAGE_EXECUTABLE)) {
            executablePage.activate();
        } else if (pageName.equals(PAGE_REDIRECTION)) {
            redirectionPage.activate();
        } else if (pageName.equals(PAGE_SERVICE)) {
            servicePage.activate();
        } else if (pageName.equals(PAGE_VERSION_INFO)) {
            versionInfoPage.activate();
        } else if (pageName.equals(PAGE_WIN64)) {
            win64Page.activate();
        } else if (pageName.equals(PAGE_EXECUTION_LEVEL)) {
            executionLevelPage.activate();
        } else if (pageName.equals(PAGE_JAVA)) {
            javaPage.activate();
        } else if (pageName.equals(PAGE_NATIVE_LIB)) {
            nativeLibPage.activate();
        } else if (pageName.equals(PAGE_JRE)) {
            jrePage.activate();
        } else if (pageName.equals(PAGE_SEARCH_SEQUENCE)) {
            searchSequencePage.activate();
        } else if (pageName.equals(PAGE_VM_TYPE)) {
            vmTypePage.activate();
        } else if (pageName.equals(PAGE_SPLASH_SCREEN)) {
            splashScreenPage.activate();
        } else if (pageName.equals(PAGE_SPLASH_SCREEN_OPTIONS)) {
            splashScreenOptionsPage.activate();
        } else if (pageName.equals(PAGE_MESSAGES)) {
            messagesPage.activate();
        } else if (pageName.equals(PAGE_COMPILE)) {
            // The compile page is activated before its compilation starts, so the build begins
            // with that page showing.
            compilePage.activate();
            compilePage.startCompilation();
        } else if (pageName.equals(PAGE_FINISHED)) {
            finishedPage.activate();
        } else if (pageName.equals("dialogCompleted")) {
            if (!canDiscardChanges())
                abortClose();
        }
        currentPage = pageName;
    }

    /**
     * Compilation starts only when leavePage(PAGE_COMPILE) returns true; doCompile then shows the
     * compile step, and the showPage branch for that step starts the build. Subclasses can
     * override doCompile.
     */
    public void requestCompile(WizardPage page) {
        if (!leavePage(PAGE_COMPILE)) return;
        doCompile(page);
    }

    protected void doCompile(WizardPage page) {
        showStep(PAGE_COMPILE);
    }

    /**
     * Two prompts in a row: first a Yes/No quit confirmation, then, if there are unsaved changes,
     * the save prompt from canDiscardChanges. Only when both let the quit go ahead is
     * quitRequested set and the superclass cancel called; a No or a cancelled save leaves the
     * wizard as it was.
     */
    @Override
    public synchronized void cancel() {
        if (MelmedorResources.showOptions(this,
                "Do you really want to quit " + MelmedorApplication.programName + "?", new String[]{"Yes", "No"},
                JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
            if (canDiscardChanges()) {
                quitRequested = true;
                if (com.welneria.framework.util.SystemInfo.needsDialogDelay()) {
                    try {
                        // A 300 ms pause when SystemInfo.needsDialogDelay() is true. An interrupt just
                        // ends the pause early.
                        Thread.sleep(300L);
                    } catch (InterruptedException e) {
                    }
                }
                super.cancel();
            }
        }

    }

    /**
     * Returns true without prompting when nothing is unsaved. For a new configuration the prompt
     * shows Yes/No/Cancel: Yes returns saveConfiguration(true), No returns true without saving,
     * and Cancel returns false. For an existing one the same indexes map to Save, Don't Save and
     * Cancel, and Save calls saveConfiguration(false). Any other result from the prompt also
     * returns true without saving.
     */
    public boolean canDiscardChanges() {
        if (hasUnsavedChanges()) {
            // activeConfig is true when the configuration is new; it selects both the button
            // labels and the argument passed to saveConfiguration.
            boolean activeConfig = getConfiguration().isNew();
            int n = MelmedorResources.showOptions(this,
                    "Your configuration is unsaved. Do you want to save it now?",
                    activeConfig ? YES_NO_CANCEL_OPTIONS : SAVE_OPTIONS,
                    JOptionPane.QUESTION_MESSAGE);
            if (activeConfig) {
                if (n == JOptionPane.YES_OPTION) {
                    return finishedPage.saveConfiguration(true);
                } else if (n == JOptionPane.CANCEL_OPTION) return false;
            } else {
                if (n == JOptionPane.YES_OPTION) {
                    return finishedPage.saveConfiguration(false);
                } else if (n == JOptionPane.CANCEL_OPTION) return false;
            }
        }
        return true;
    }

    /**
     * Builds the pages; the constructor calls this on the event dispatch thread, either directly
     * or through WizardInitializer.
     */
    protected void initializeOnEdt() {
        createPages();
    }

    @Override
    protected void initSize() {
        super.initSize();
        // The minimum of 650 by 450 is below the preferred 730 by 550, so the window can shrink
        // from its starting size.
        setMinimumSize(new Dimension(650, 450));
    }

    @Override
    protected void onClosed() {
        MelmedorApplication.markStart().shutdown();
        System.exit(0);
    }

    /**
     * Builds the step tree by key; each addSubStep nests its step under the key given first, so
     * Redirection through Execution level sit under Executable info.
     */
    @Override
    protected void definePages() {
        addStep(PAGE_WELCOME, "Welcome");
        addStep(PAGE_PROJECT_TYPE, "Project type");
        addStep(PAGE_APPLICATION, "Application info");
        addStep(PAGE_EXECUTABLE, "Executable info");
        addSubStep(PAGE_EXECUTABLE, PAGE_REDIRECTION, "Redirection");
        addSubStep(PAGE_EXECUTABLE, PAGE_SERVICE, "Service options");
        addSubStep(PAGE_EXECUTABLE, PAGE_VERSION_INFO, "Version info");
        addSubStep(PAGE_EXECUTABLE, PAGE_WIN64, "32-bit or 64-bit");
        addSubStep(PAGE_EXECUTABLE, PAGE_EXECUTION_LEVEL, "Execution level");
        addStep(PAGE_JAVA, "Java invocation");
        addSubStep(PAGE_JAVA, PAGE_NATIVE_LIB, "Native libraries");
        addStep(PAGE_JRE, "JRE");
        addSubStep(PAGE_JRE, PAGE_SEARCH_SEQUENCE, "Search sequence");
        addSubStep(PAGE_JRE, PAGE_VM_TYPE, "Preferred VM");
        addStep(PAGE_SPLASH_SCREEN, "Splash screen");
        addSubStep(PAGE_SPLASH_SCREEN, PAGE_SPLASH_SCREEN_OPTIONS, "Splash screen options");
        addStep(PAGE_MESSAGES, "Messages");
        addStep(PAGE_COMPILE, "Compile executable");
        addStep(PAGE_FINISHED, "Finished");
    }

    @Override
    protected void applyWindowIcon() {
        super.applyWindowIcon();
        // Reads welcomePage, so this must run only after createPages has built the pages.
        MelmedorResources.enableHelpKey(getRootPane(), welcomePage.getKey());
    }

    @Override
    protected boolean isFinishEnabled() {
        return true;
    }

    @Override
    protected boolean isStepEnabled(String page) {
        // The compile step always reports as not enabled here; requestCompile reaches it through
        // doCompile and showStep instead.
        if (page.equals(PAGE_COMPILE)) return false;
        return super.isStepEnabled(page);

    }

    @Override
    protected JComponent createIndexBackground() {
        return new JLabel(STEPS_BACKGROUND);
    }

    /**
     * Each page receives this wizard; the executable and version info slots hold IconPage and
     * VersionInfoPageImpl. Every page is added, but the compile and finished pages are added
     * without registerPage under a key.
     */
    protected void createPages() {
        welcomePage = new WelcomePage(this);
        projectTypePage = new ProjectTypePage(this);
        applicationPage = new ApplicationPage(this);
        executablePage = new IconPage(this);
        redirectionPage = new RedirectionStep(this);
        servicePage = new ServiceStep(this);
        versionInfoPage = new VersionInfoPageImpl(this);
        win64Page = new ArchitecturePage(this);
        executionLevelPage = new ExecutionLevelPage(this);
        javaPage = new JavaPage(this);
        nativeLibPage = new NativeLibPage(this);
        jrePage = new JrePage(this);
        searchSequencePage = new SearchSequenceStep(this);
        vmTypePage = new VmTypePage(this);
        splashScreenPage = new SplashScreenStep(this);
        splashScreenOptionsPage = new SplashOptionsStep(this);
        messagesPage = new MessagesPage(this);
        compilePage = new CompilePage(this);
        finishedPage = new FinishPage(this);

        addPage(welcomePage);
        registerPage(welcomePage, PAGE_WELCOME);
        addPage(projectTypePage);
        registerPage(projectTypePage, PAGE_PROJECT_TYPE);
        addPage(applicationPage);
        registerPage(applicationPage, PAGE_APPLICATION);
        addPage(executablePage);
        registerPage(executablePage, PAGE_EXECUTABLE);
        addPage(redirectionPage);
        registerPage(redirectionPage, PAGE_REDIRECTION);
        addPage(servicePage);
        registerPage(servicePage, PAGE_SERVICE);
        addPage(versionInfoPage);
        registerPage(versionInfoPage, PAGE_VERSION_INFO);
        addPage(win64Page);
        registerPage(win64Page, PAGE_WIN64);
        addPage(executionLevelPage);
        registerPage(executionLevelPage, PAGE_EXECUTION_LEVEL);
        addPage(javaPage);
        registerPage(javaPage, PAGE_JAVA);
        addPage(nativeLibPage);
        registerPage(nativeLibPage, PAGE_NATIVE_LIB);
        addPage(jrePage);
        registerPage(jrePage, PAGE_JRE);
        addPage(searchSequencePage);
        registerPage(searchSequencePage, PAGE_SEARCH_SEQUENCE);
        addPage(vmTypePage);
        registerPage(vmTypePage, PAGE_VM_TYPE);
        addPage(splashScreenPage);
        registerPage(splashScreenPage, PAGE_SPLASH_SCREEN);
        addPage(splashScreenOptionsPage);
        registerPage(splashScreenOptionsPage, PAGE_SPLASH_SCREEN_OPTIONS);
        addPage(messagesPage);
        registerPage(messagesPage, PAGE_MESSAGES);
        addPage(compilePage);
        addPage(finishedPage);
    }

    @Override
    protected int getPreferredWidth() {
        return PREFERRED_WIDTH;
    }

    @Override
    protected int getPreferredHeight() {
        return PREFERRED_HEIGHT;
    }

    @Override
    protected String getIndexStep(String pageName) {
        // For the finished page the reported index step is the compile step; every other key gets
        // the superclass mapping.
        if (pageName.equals(PAGE_FINISHED)) return PAGE_COMPILE;
        return super.getIndexStep(pageName);
    }

}
