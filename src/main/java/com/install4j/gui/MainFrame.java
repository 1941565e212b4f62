/*
 * Main editing window for one project. It keeps the project configuration in a model holder whose
 * dirty flag drives the save and close prompts. The constructor builds the actions, tool bar,
 * views, status bar and menus in a fixed order, and the window then sends open, save, build and
 * update-check requests through them. Loading runs in stages: loadProject closes the current
 * configuration and queues an open task, loadConfigFile reads the file away from the event thread
 * and hands it back with invokeAndWait, and finishProjectLoad warns about older file versions and
 * runs a one-shot callback. A build disables conflicting actions and starts a one-second elapsed
 * timer and a BuildThread, and finishBuild undoes each of those steps.
 */
package com.install4j.gui;

import com.app.splash.ConfigContext;
import com.app.splash.ContextProvider;
import com.app.splash.MoveEvent;
import com.app.splash.Selectable;
import com.welneria.framework.license.LicenseChangeEvent;
import com.welneria.framework.license.LicenseChangeListener;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.ExtendedFileChooser;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.ExtendedMenu;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.ProgressRunner;
import com.welneria.framework.gui.DialogOption;
import com.welneria.framework.gui.DialogOption;
import com.welneria.framework.gui.DialogOption;
import com.welneria.framework.io.IoUtil;
import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.util.SystemInfo;
import com.melmedor.ModelHolder;
import com.app.gui.fields.FieldDecorator;
import com.melmedor.wizard.dialogs.FileChooserProvider;
import com.install4j.Install4JApplication;
import com.install4j.LookAndFeelSetup;
import com.install4j.api.update.UpdateScheduleRegistry;
import com.install4j.config.LicenseDialog;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.UserSettings;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.settings.MergeProject;
import com.install4j.config.variable.VariableKind;
import com.install4j.gui.actions.AboutAction;
import com.install4j.gui.actions.ApiDocsAction;
import com.install4j.gui.actions.BuildProjectAction;
import com.install4j.gui.actions.BuildViewAction;
import com.install4j.gui.actions.CheckUpdateAction;
import com.install4j.gui.actions.CreateJreBundleAction;
import com.install4j.gui.actions.DownloadJreAction;
import com.install4j.gui.actions.FilesViewAction;
import com.install4j.gui.actions.GeneralSettingsAction;
import com.install4j.gui.actions.GenerateReportAction;
import com.install4j.gui.actions.HelpAction;
import com.install4j.gui.actions.InstallerViewAction;
import com.install4j.gui.actions.LaunchersViewAction;
import com.install4j.gui.actions.LicenseKeyAction;
import com.install4j.gui.actions.MailAction;
import com.install4j.gui.actions.MediaViewAction;
import com.install4j.gui.actions.NewProjectAction;
import com.install4j.gui.actions.OpenProjectAction;
import com.install4j.gui.actions.OpenSampleProjectAction;
import com.install4j.gui.actions.PreferencesAction;
import com.install4j.gui.actions.PurchaseAction;
import com.install4j.gui.actions.SalesRequestAction;
import com.install4j.gui.actions.SaveProjectAction;
import com.install4j.gui.actions.SaveProjectAsAction;
import com.install4j.gui.actions.ScreencastsAction;
import com.install4j.gui.actions.StopBuildAction;
import com.install4j.gui.actions.SupportMailAction;
import com.install4j.gui.actions.TabSwitchAction;
import com.install4j.gui.actions.TestBuildAction;
import com.install4j.gui.actions.ViewSwitchAction;
import com.install4j.gui.actions.WebsiteAction;
import com.install4j.gui.jrebundle.JreBundleWizard;
import com.install4j.gui.jredownload.JreDownloadWizard;
import com.install4j.gui.jredownload.JreRegistry;
import com.install4j.gui.preferences.PreferencesDialog;
import com.install4j.gui.views.BuildStepView;
import com.install4j.gui.views.FilesStepView;
import com.install4j.gui.views.GeneralStepView;
import com.install4j.gui.views.InstallerStepView;
import com.install4j.gui.views.MediaStepView;
import com.install4j.gui.views.NavigationPanel;
import com.install4j.gui.views.TabbedNavigationPanel;
import com.install4j.gui.views.distfiles.DistributionFileChooser;
import com.install4j.gui.views.variables.TextFieldVariableButton;
import com.install4j.gui.views.variables.VariableChooserFactory;
import com.install4j.gui.views.variables.VariableSelectionDialog;
import com.install4j.gui.views.variables.predefined.PredefinedVariableDialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class MainFrame extends BaseFrame implements Selectable, ContextProvider, FieldDecorator, FileChooserProvider, LicenseChangeListener, VariableChooserFactory {
    /**
     * Client property that marks a tool bar button needing a separator in front of it;
     * addToolBarButtons checks it for non-null only.
     */
    public static final String SPACER_KEY = "spacer";
    /**
     * Client property in which addToolBarButtons records the tool bar index of the separator it
     * inserted, so removeToolBarButtons can remove that separator by position.
     */
    public static final String SPACER_INDEX_KEY = "spacerIndex";

    /**
     * Help key handed to LookAndFeelSetup.enableHelpKey for the root pane in initLayout.
     */
    private static final String STEPS_PROPERTY_KEY = "install4j.steps";
    private static final Icon EXIT_ICON = LookAndFeelSetup.loadIcon("exit_16.png");
    private static final String UPDATE_URL = "http://download.vendor.example/install4j/updates5.xml";
    /**
     * Period of the daemon update timer, in milliseconds: 300000 ms is five minutes, used both as
     * the first delay and as the repeat interval.
     */
    private static final int UPDATE_CHECK_INTERVAL_MS = 300000;
    /**
     * Default frame width when not in screencast mode; screencast mode uses 1000 instead (see
     * getDefaultWidth).
     */
    private static final int WIDE_FRAME_WIDTH = 1200;
    /**
     * Default frame height when not in screencast mode; screencast mode uses 780 instead.
     */
    private static final int FRAME_HEIGHT = 900;

    private NewProjectAction newProjectAction;
    private OpenProjectAction openProjectAction;
    private OpenSampleProjectAction openSampleProjectAction;
    /**
     * Package-visible so helpers in this package can reach it; createActions enables it only if
     * the configuration is already dirty.
     */
    SaveProjectAction saveProjectAction;
    private SaveProjectAsAction saveProjectAsAction;
    private GenerateReportAction generateReportAction;
    private DownloadJreAction downloadJreAction;
    private CreateJreBundleAction createJreBundleAction;
    private PreferencesAction preferencesAction;
    /**
     * Plain frame actions built in createActions with their own label, icon and tooltip, unlike
     * the typed action classes above.
     */
    FrameAction closeProjectCommand;
    FrameAction exitCommand;
    BuildProjectAction buildMenuAction;
    private TestBuildAction testBuildAction;
    private StopBuildAction cancelBuildAction;
    private GeneralSettingsAction stepOneAction;
    private FilesViewAction stepTwoAction;
    private LaunchersViewAction stepThreeAction;
    private InstallerViewAction stepFourAction;
    private MediaViewAction stepFiveAction;
    private BuildViewAction stepSixAction;
    private LicenseKeyAction licenseKeyAction;
    private HelpAction helpAction;
    private ApiDocsAction apiDocsAction;
    private PurchaseAction purchaseAction;
    private WebsiteAction websiteAction;
    private ScreencastsAction screencastsAction;
    private MailAction contactSupportAction;
    private MailAction contactSalesAction;
    private AboutAction aboutAction;
    private CheckUpdateAction checkUpdateAction;

    private JToolBar toolBar;

    /**
     * Central panel holding the step views; most methods find a view in it by class and cast the
     * result to that class.
     */
    SectionsPanel workspace;
    StatusPanel statusBar;
    /**
     * Created anew by startElapsedTimer for each build and cancelled in finishBuild.
     */
    private Timer elapsedTimer;
    /**
     * Non-null only while a build runs; finishBuild clears it, and that is what makes a second
     * finishBuild call return at once.
     */
    private BuildThread buildWorker;
    private JMenu extraMenu;
    /**
     * Buttons added by the last addToolBarButtons call, kept so removeToolBarButtons can take them
     * off again; null when none are installed.
     */
    private AbstractButton[] toolBarButtons;
    /**
     * Created on first use in attachWindow and reused for later calls.
     */
    private JreDownloadWizard windowSettingsHelper;
    /**
     * Created on first use in attachWindowCleaner and reused for later calls.
     */
    private JreBundleWizard windowCleaner;
    /**
     * Created in createMenuBar and disabled for the length of a build, together with the other
     * project actions.
     */
    ReopenMenu projectMenuItem;

    /**
     * Daemon timer started in the constructor and cancelled in exitApp.
     */
    private Timer updateTimer;
    /**
     * Edition flag read once in the constructor; licenseChanged compares the current flag with it
     * to decide whether to ask for a restart.
     */
    private boolean editionAtStart;
    /**
     * Maps an owner window to a map from variable kind to its cached selection dialog; the weak
     * keys let an owner window be collected together with its dialogs.
     */
    private WeakHashMap windowViews = new WeakHashMap();

    /**
     * Created in createViews; reloadProject passes the current configuration to it.
     */
    private HtmlReportExporter projectHandler;
    private ModelHolder configHolder;
    /**
     * Project path still waiting to be loaded; guarded by projectLock and cleared by loadProject
     * and reloadPendingProject.
     */
    private String pendingProjectPath;
    /**
     * Called once after a project has finished loading, then set to null so it never runs twice.
     */
    private FrameCallback onLoadedCallback;
    private PreferencesDialog preferencesDialog;
    /**
     * When true, refreshOnChange never queues an auto-save.
     */
    boolean silentMode;
    /**
     * True only while views are being left after a move event; setModified ignores every call
     * during that time.
     */
    private boolean busyFlag;
    private WindowMenu languageMenu;
    // The directory that file choosers of the views start in.
    private File lastDirectory;
    /**
     * Lock shared by loadProject and reloadPendingProject around pendingProjectPath; a Java
     * monitor is reentrant, so reloadPendingProject can call loadProject while holding it.
     */
    private final Object projectLock = new Object();
    /**
     * Set by the first checkForUpdates call, so each frame checks at most once.
     */
    private boolean updateCheckDone = false;

    /**
     * The order matters: the configuration must be set before ensureSaveLocation reads it, actions
     * must exist before the tool bar and menus use them, and the views must exist before
     * createMenuBar asks them for their tab actions.
     */
    public MainFrame(String projectPath, FrameCallback onLoadedCallback, boolean restoreBounds) {
        this.pendingProjectPath = projectPath;
        this.onLoadedCallback = onLoadedCallback;
        this.configHolder = new ModelHolder();
        // Starts with a fresh configuration built from a null argument; a real project replaces it
        // later through the load path.
        setProjectConfig((ProjectConfig2) Install4JApplication.getInstance().createProjectConfig(null));
        editionAtStart = UserSettings.getInstance().isCodeCompletionSupported();
        ensureSaveLocation();
        initFrame();
        createActions();
        createToolBar();
        createViews();
        createMenuBar();
        initLayout(restoreBounds);
        registerListeners();
        startUpdateTimer();
    }

    public ProjectConfig2 getProjectConfig() {
        return (ProjectConfig2) configHolder.getModel();
    }

    public void setProjectConfig(ProjectConfig2 config) {
        configHolder.setModel(config);
    }

    public boolean isConfigModified() {
        return configHolder.isDirty();
    }

    /**
     * A modification reported while busyFlag is set (during stateChanged) is dropped, so leaving
     * the views after a move does not mark the project dirty.
     */
    public void setModified(boolean modified) {
        if (!busyFlag) {
            configHolder.setDirty(modified);
        }
    }

    /**
     * Listeners registered here are notified by the model holder; registerListeners adds this
     * frame, which is how stateChanged is reached.
     */
    public void addListener(Selectable selectable) {
        configHolder.addListener(selectable);
    }

    public File getProjectFile() {
        return Install4JApplication.getInstance().getProjectFile(getProjectConfig());
    }

    /**
     * Delegates to the application, which records projectFile as the file of the current
     * configuration; nothing is written to disk here.
     */
    public void writeProjectFile(File projectFile) {
        Install4JApplication.getInstance().setProjectFile(projectFile, getProjectConfig());
    }

    public File getLastDirectory() {
        return lastDirectory;
    }

    public void setLastDirectory(File lastDirectory) {
        this.lastDirectory = lastDirectory;
    }

    @Override
    public ConfigContext getContext() {
        return getProjectConfig();
    }

    /**
     * Wraps the field in a component with a button that opens a variable chooser, passing this
     * frame as the chooser factory.
     */
    @Override
    public JComponent wrapTextField(JTextField textField) {
        return TextFieldVariableButton.createButton(textField, this);
    }

    @Override
    public JComponent wrapTextField(JTextField textField, boolean preferenceStructureField) {
        return TextFieldVariableButton.createButton(textField, this, preferenceStructureField);
    }

    /**
     * The dialog is built on first use and then kept, so later calls show the same instance again.
     */
    public void showPreferences() {
        if (preferencesDialog == null) {
            preferencesDialog = new PreferencesDialog(this);
        }
        preferencesDialog.setVisible(true);
    }

    public StatusPanel getStatusBar() {
        return statusBar;
    }

    public SectionsPanel getWorkspace() {
        return workspace;
    }

    public Install4JApplication getApplicationContext() {
        return Install4JApplication.getInstance();
    }

    public void setSilentMode(boolean silentMode) {
        this.silentMode = silentMode;
    }

    @Override
    public void licenseChanged(LicenseChangeEvent event) {
        refreshStatus();
        boolean editionAfter = UserSettings.getInstance().isCodeCompletionSupported();
        if (editionAtStart != editionAfter) {
            LookAndFeelSetup.showMessage(this, "The edition of install4j has changed. Please restart install4j now.", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Setting a null message clears the status text.
     */
    public void refreshStatus() {
        statusBar.setMessage(null);
    }

    @Override
    public VariableSelectionDialog createDialog(Window window, VariableKind variableKind) {
        Map windowVariableDialogs = (Map) windowViews.get(window);
        if (windowVariableDialogs == null) {
            windowVariableDialogs = new HashMap();
            windowViews.put(window, windowVariableDialogs);
        }
        VariableSelectionDialog dialog = (VariableSelectionDialog) windowVariableDialogs.get(variableKind);
        if (dialog == null) {
            dialog = VariableSelectionDialog.createDialog(window, this, variableKind);
            windowVariableDialogs.put(variableKind, dialog);
        }
        // Runtime variables need the current installer context, so on every request, not only the
        // first, the dialog is given a content panel newly built from the installer view; the
        // dialog for this kind must be a PredefinedVariableDialog or the cast fails.
        if (variableKind == VariableKind.INSTALLER_RUNTIME) {
            ApplicationConfig applicationConfig = ((InstallerStepView) workspace.findView(InstallerStepView.class)).getScreensAndActionsPanel().createContentPanel();
            ((PredefinedVariableDialog) dialog).setInitialValue(applicationConfig);
        }
        return dialog;
    }

    @Override
    public void stateChanged(MoveEvent moveEvent) {
        if (moveEvent.isMove()) {
            // busyFlag makes setModified a no-op while the views are left, and the finally block
            // clears it even if leaveViews throws.
            busyFlag = true;
            try {
                workspace.leaveViews();
            } finally {
                busyFlag = false;
            }

            // Every cached dialog of every window is refreshed so that all of them show the
            // variables after the move.
            for (Iterator it = windowViews.values().iterator(); it.hasNext();) {
                Map windowVariableDialogs = (Map) it.next();
                for (Iterator dialogIt = windowVariableDialogs.values().iterator(); dialogIt.hasNext();) {
                    VariableSelectionDialog dialog = (VariableSelectionDialog) dialogIt.next();
                    dialog.refreshView();
                }
            }
        }
    }

    /**
     * Maps an action class to the single instance this frame created for it; classes not listed,
     * such as the project actions, raise a RuntimeException.
     */
    public Action getAction(Class action) {
        Action result;
        if (action == WebsiteAction.class) {
            result = websiteAction;
        } else if (action == LicenseKeyAction.class) {
            result = licenseKeyAction;
        } else if (action == AboutAction.class) {
            result = aboutAction;
        } else if (action == CheckUpdateAction.class) {
            result = checkUpdateAction;
        } else if (action == GeneralSettingsAction.class) {
            result = stepOneAction;
        } else if (action == FilesViewAction.class) {
            result = stepTwoAction;
        } else if (action == LaunchersViewAction.class) {
            result = stepThreeAction;
        } else if (action == InstallerViewAction.class) {
            result = stepFourAction;
        } else if (action == MediaViewAction.class) {
            result = stepFiveAction;
        } else if (action == BuildViewAction.class) {
            result = stepSixAction;
        } else if (action == GenerateReportAction.class) {
            result = generateReportAction;
        } else if (action == BuildProjectAction.class) {
            result = buildMenuAction;
        } else if (action == TestBuildAction.class) {
            result = testBuildAction;
        } else if (action == StopBuildAction.class) {
            result = cancelBuildAction;
        } else if (action == DownloadJreAction.class) {
            result = downloadJreAction;
        } else if (action == CreateJreBundleAction.class) {
            result = createJreBundleAction;
        } else if (action == com.install4j.gui.actions.HelpAction.class) {
            result = helpAction;
        } else if (action == PurchaseAction.class) {
            result = purchaseAction;
        } else if (action == SalesRequestAction.class) {
            result = contactSalesAction;
        } else if (action == PreferencesAction.class) {
            result = preferencesAction;
        } else {
            throw new RuntimeException("No action of type " + action.getName() + " available");
        }
        // Class.cast checks at run time that the stored instance belongs to the requested class
        // before returning it.
        return (Action) action.cast(result);
    }

    /**
     * Choosers come from the file table of the files view, so they share its view of the
     * distribution tree; targetDirectory may be null, as the one-argument overload passes.
     */
    public DistributionFileChooser createFileChooser(boolean directories, String targetDirectory) {
        FilesStepView filesStepView = (FilesStepView) workspace.findView(FilesStepView.class);
        return filesStepView.getFileTable().createFileChooser(directories, targetDirectory);
    }

    @Override
    public JFileChooser createFileChooser(boolean directories) {
        return createFileChooser(directories, null);
    }

    /**
     * Asks the file table of the files view to refresh all its entries.
     */
    public void refreshProjectView() {
        FilesStepView filesStepView = (FilesStepView) workspace.findView(FilesStepView.class);
        filesStepView.getFileTable().refreshAll();
    }

    /**
     * The window must be a BaseFrame or a BaseDialog; any other Window fails the cast in the else
     * branch.
     */
    public void attachWindow(Window window) {
        if (windowSettingsHelper == null) {
            windowSettingsHelper = new JreDownloadWizard();
        }
        if (window instanceof BaseFrame) {
            windowSettingsHelper.showWizard((BaseFrame) window, null);
        } else {
            windowSettingsHelper.showWizard((BaseDialog) window, null);
        }
        // A cancelled download wizard leads straight to the bundle wizard; otherwise the JRE
        // registry is reloaded so new downloads become visible.
        if (windowSettingsHelper.isCancelled()) {
            attachWindowCleaner(window);
        } else {
            JreRegistry.getInstance().reload();
        }
    }

    /**
     * Same BaseFrame or BaseDialog precondition as attachWindow; the JRE registry is reloaded
     * after every run, whatever the wizard result.
     */
    public void attachWindowCleaner(Window window) {
        if (windowCleaner == null) {
            windowCleaner = new JreBundleWizard(this);
        }
        if (window instanceof BaseFrame) {
            windowCleaner.showWizard((BaseFrame) window, null);
        } else {
            windowCleaner.showWizard((BaseDialog) window, null);
        }
        JreRegistry.getInstance().reload();
    }

    /**
     * Shows the license dialog only in evaluation mode and returns true in every case, so callers
     * never stop because of it.
     */
    public boolean showLicenseDialog() {
        if (UserSettings.getInstance().getLicenseManager().isEvaluation()) {
            new LicenseDialog(this).setVisible(true);
        }
        return true;
    }

    /**
     * Replaces the record of installed buttons; callers are expected to call removeToolBarButtons
     * first, since the earlier array is overwritten here.
     */
    public void addToolBarButtons(AbstractButton[] buttons) {
        this.toolBarButtons = buttons;
        int minimumHeight = Integer.MAX_VALUE;
        for (int i = 0; i < toolBarButtons.length; i++) {
            AbstractButton button = toolBarButtons[i];
            if (button.getClientProperty(SPACER_KEY) != null) {
                // The current component count is the index the separator is about to take; for
                // example, with 12 components on the bar the separator lands at index 12, and that
                // number is stored on the button.
                button.putClientProperty(SPACER_INDEX_KEY, new Integer(toolBar.getComponentCount()));
                toolBar.addSeparator();
            }
            // On macOS each button takes the smallest height seen so far, a running minimum:
            // heights 24, 20, 22 become 24, 20, 20, and the first button keeps its own height.
            if (SystemInfo.isMacOs()) {
                Dimension preferredSize = button.getPreferredSize();
                minimumHeight = Math.min(minimumHeight, preferredSize.height);
                preferredSize.height = minimumHeight;
                button.setPreferredSize(preferredSize);
            }
            toolBar.add(button);
            button.setRolloverEnabled(true);
        }
        toolBar.revalidate();
        toolBar.repaint();
    }

    /**
     * Walks the buttons from last to first, so each separator index recorded when buttons were
     * added still points at the right component when its turn comes; removing the last one first
     * never shifts the earlier ones.
     */
    public void removeToolBarButtons() {
        if (toolBarButtons != null) {
            for (int i = toolBarButtons.length - 1; i >= 0; i--) {
                AbstractButton button = toolBarButtons[i];
                Integer position = (Integer) button.getClientProperty(SPACER_INDEX_KEY);
                if (position != null) {
                    toolBar.remove(position.intValue());
                    toolBar.putClientProperty(SPACER_INDEX_KEY, null);
                }
                toolBar.remove(button);
            }
            // Clearing the array makes a second call do nothing.
            toolBarButtons = null;
            toolBar.repaint();
        }
    }

    /**
     * Inserts the menu just before the last one on the bar, which createMenuBar makes Help; only
     * one extra menu is tracked, and a second call replaces the reference kept for removeMenu.
     */
    public void addMenu(JMenu menu) {
        extraMenu = menu;
        JMenuBar menuBar = getJMenuBar();
        menuBar.add(menu, menuBar.getComponentCount() - 1);
        menuBar.repaint();
    }

    /**
     * Does nothing if no extra menu is installed; otherwise removes it and forgets it.
     */
    public void removeMenu() {
        if (extraMenu != null) {
            JMenuBar menuBar = getJMenuBar();
            menuBar.remove(extraMenu);
            extraMenu = null;
            menuBar.repaint();
        }
    }

    /**
     * Returns true when closing may go ahead: nothing is modified, the user agreed to save and the
     * save worked, or the dialog returned an option other than YES or CANCEL. Returns false on
     * cancel or on a failed save. The views are refreshed before the dirty flag is read.
     */
    public boolean confirmClose() {
        workspace.refreshAllViews();
        if (isConfigModified()) {
            final DialogOption option = LookAndFeelSetup.showConfirmDialog(this, "Your configuration has been modified.\nDo you want to save the configuration now?",
                    DialogOption.YES, DialogOption.CANCEL, JOptionPane.QUESTION_MESSAGE);
            if (option == DialogOption.CANCEL) {
                return false;
            } else if (option == DialogOption.YES) {
                // Saving is done with the progress runner (deferDirCreation true), and a failed
                // save stops the close.
                return saveProject(true);
            }
        }
        return true;
    }

    /**
     * Refreshes all views, passes the configuration to the report exporter, then clears the
     * selection in the installer view and redraws the current view.
     */
    public void reloadProject() {
        workspace.refreshAllViews();

        ProjectConfig2 projectConfig = getProjectConfig();

        projectHandler.exportReport(projectConfig);

        ((InstallerStepView) workspace.findView(InstallerStepView.class)).getScreensAndActionsPanel().clearSelection();
        workspace.refreshCurrentView();
    }

    /**
     * Returns false when the user declines the format warning or the save fails; a template has no
     * file of its own yet, so it always goes through the Save As dialog instead.
     */
    public boolean saveProject(boolean deferDirCreation) {
        ProjectConfig2 config = getProjectConfig();
        String version = config.getLoadedVersion();
        // saving a 1.0 or 2.0 project overwrites it in the current format
        if (version.startsWith("1.0") || version.startsWith("2.0")) {
            String message = "This project was loaded from a " + version + " project file. If you save it back\n" +
                    "to the same file, older versions of install4j will no longer be able\n" +
                    "to open the project. Do you want to proceed?";
            DialogOption option = LookAndFeelSetup.showConfirmDialog(this,
                    message, DialogOption.YES, DialogOption.NO, JOptionPane.QUESTION_MESSAGE);
            if (option == DialogOption.NO) {
                return false;
            }
        }

        if (config.isTemplate()) {
            return saveProjectAs(deferDirCreation);
        }
        return saveToFile(config.getFile(), deferDirCreation);
    }

    /**
     * With deferDirCreation the save runs inside ProgressRunner as a FileCheckTask, which shows a
     * progress dialog and returns the Boolean result; otherwise doSaveProject runs directly on the
     * calling thread.
     */
    public boolean saveToFile(File file, boolean deferDirCreation) {
        if (deferDirCreation) {
            return (Boolean) ProgressRunner.runWithProgress(new FileCheckTask(this, file), "Saving project ...", this);
        }
        return doSaveProject(file);
    }

    /**
     * May run on a worker thread started by ProgressRunner, which is why the view activation below
     * switches to the event thread when needed. Returns false, after showing the error, if any
     * step of the main save throws.
     */
    boolean doSaveProject(File file) {
        workspace.refreshAllViews();
        ProjectConfig2 config = getProjectConfig();
        // A new configuration is written once first and all views are then activated; an exception
        // here is only printed, and the main save below still runs.
        if (config.isNew()) {
            config.saveToFile(file);
            try {
                if (EventQueue.isDispatchThread()) {
                    workspace.activateAllViews();
                } else {
                    // invokeAndWait blocks this worker thread until the views are activated on the
                    // event thread, so the save below sees the activated views.
                    SwingUtilities.invokeAndWait(new ProjectRefreshTask(this));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        try {
            // keep a copy of the previous file with a trailing "~"
            boolean backup = file.exists() && config.getApplicationsSection().isBackupOnSave();
            if (backup) {
                IoUtil.copyFile(file, new File(file.getPath() + "~"));
            }
            config.saveAs(file);
            String filePath = file.getPath();

            // Clearing the dirty flag comes after saveAs succeeds, so a failed write leaves the
            // project marked modified.
            setModified(false);

            updateTitle();
            UserSettings.getInstance().addRecentFile(filePath);
        } catch (Exception ex) {
            LookAndFeelSetup.showMessage(this, "Error saving configuration: " + ex.getMessage(), JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Shows the save dialog until the user picks a file and either confirms an overwrite or the
     * target is new; returns true only if the final save succeeded.
     */
    public boolean saveProjectAs(boolean deferDirCreation) {
        boolean ok = false;
        ExtendedFileChooser fileChooser = new ExtendedFileChooser();
        fileChooser.setFileFilter(new ProjectFileFilter());
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setDialogTitle("Save install4j project");
        // Starts in the last directory a project was saved to, which the NO_OPTION branch below
        // updates.
        String initialDirectory = UserSettings.getInstance().getPresets().getPresetConfig();
        fileChooser.setCurrentDirectory(new File(initialDirectory));
        boolean repeat;
        do {
            repeat = false;
            int returnValue = fileChooser.showSaveDialog(this);
            if (returnValue == ExtendedFileChooser.APPROVE_OPTION) {
                File selectedFile = fileChooser.getSelectedFile();
                String fileName = selectedFile.getName();
                int lastDotPosition = fileName.lastIndexOf(".");
                // The project extension is appended unless the name already ends with it, in any
                // case: setup becomes setup plus the extension, and setup.xml becomes setup.xml
                // plus the extension, since only the part after the last dot is compared.
                if (lastDotPosition == -1 || !fileName.substring(lastDotPosition).equalsIgnoreCase(".install4j")) {
                    selectedFile = new File(selectedFile.getParentFile(), fileName + ".install4j");
                }
                boolean proceed = true;
                if (selectedFile.exists()) {
                    int option = LookAndFeelSetup.showOptions(this, "File already exists. Do you want to overwrite\n" + selectedFile + "?",
                            new String[]{"Yes", "No"}, JOptionPane.QUESTION_MESSAGE);
                    proceed = option == 0;
                }
                // Declining the overwrite reopens the save dialog rather than ending the method.
                if (!proceed) {
                    repeat = true;
                } else {
                    int option;
                    // A template never asks about the application ID and goes straight to the
                    // plain save.
                    if (getProjectConfig().isTemplate()) {
                        option = JOptionPane.NO_OPTION;
                    } else {
                        option = LookAndFeelSetup.showOptions(this,
                                "Do you want to regenerate the application ID?\n" +
                                        "\n" +
                                        "This is recommended if you're starting a different project\n" +
                                        "with a separate update cycle.",
                                new String[]{"Yes", "No", "Cancel"},
                                JOptionPane.QUESTION_MESSAGE);
                    }
                    // showOptions returns the index of the chosen button, so Yes (0) equals
                    // OK_OPTION and No (1) equals NO_OPTION; Cancel (2) or a closed dialog (-1)
                    // matches no case, leaving ok false and ending the loop.
                    switch (option) {
                        case JOptionPane.OK_OPTION:
                            getProjectConfig().getApplicationsSection().generateApplicationId();
                            // Activating the views after generating a new ID lets them pick up the
                            // new value before the save.
                            workspace.activateAllViews();
                            // fall through
                        case JOptionPane.NO_OPTION:
                            UserSettings.getInstance().getPresets().setPresetConfig(selectedFile.getParent());
                            // The wait cursor covers the save; with deferDirCreation the progress
                            // runner handles the save itself.
                            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                            ok = saveToFile(selectedFile, deferDirCreation);
                            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            break;
                    }
                }
            }
        } while (repeat);
        return ok;
    }

    /**
     * If no window has the project open yet, the user is asked where to open it; cancelling
     * aborts. Otherwise, or when the answer is this window, the current project must pass
     * confirmClose before it is replaced.
     */
    public void openProject(String projectPath) {
        boolean newWindow = false;
        if (Install4JApplication.getInstance().findOpenWindow(projectPath) == null) {
            DialogOption option =
                    LookAndFeelSetup.showConfirmDialog(this, "Open project in new window?",
                            DialogOption.THIS_WINDOW, DialogOption.CANCEL, JOptionPane.QUESTION_MESSAGE);
            if (option == DialogOption.CANCEL) {
                return;
            } else {
                newWindow = option == DialogOption.NEW_WINDOW;
            }
        }
        if (newWindow) {
            // Opening in another window leaves this frame and its project untouched.
            Install4JApplication.getInstance().openProject(projectPath);
        } else if (confirmClose()) {
            loadProject(projectPath);
        }
    }

    /**
     * Under projectLock: clears any pending path, then either brings the window that already has
     * this project to the front, or, for this window, asks whether to revert and only continues on
     * YES.
     */
    public void loadProject(String projectPath) {
        synchronized (projectLock) {
            pendingProjectPath = null;
            MainFrame foundFrame = Install4JApplication.getInstance().findOpenWindow(projectPath);
            if (foundFrame != null && foundFrame != this) {
                foundFrame.toFront();
            } else {
                if (foundFrame != null) {
                    if (LookAndFeelSetup.showConfirmDialog(this, "Do you want to revert this project to the last saved version?", DialogOption.NO, DialogOption.NO,
                            JOptionPane.QUESTION_MESSAGE) != DialogOption.YES) {
                        return;
                    }
                }
                // The old configuration is closed here, but the new one is loaded later by an
                // OpenProjectTask on the event thread, so this method returns before loading has
                // finished.
                closeConfig();
                SwingUtilities.invokeLater(new OpenProjectTask(this, projectPath));
            }
        }
    }

    private void closeConfig() {
        ProjectConfig2 config = getProjectConfig();
        if (config != null) {
            config.close();
        }
    }

    /**
     * Must be called away from the event thread: invokeAndWait throws an Error when called from
     * the event dispatch thread, and that Error is not caught here. Returns false after showing a
     * message if loading fails.
     */
    boolean loadConfigFile(String projectPath) {
        try {
            ProjectConfig2 config = ProjectConfig2.loadProject(projectPath);
            Set jdkNames = config.getInstallerSection().getResourceNames();
            Iterator iterator = jdkNames.iterator();
            while (iterator.hasNext()) {
                String jdkName = (String) iterator.next();

                // For each resource name that names a merged project, that project is loaded now;
                // a failure for one is only printed, so the others and the main load go on.
                MergeProject mergeProject = config.getApplicationsSection().getMergedProjects().findProject(jdkName);
                if (mergeProject != null) {
                    try {
                        config.getProjectFor(mergeProject);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // Hands the loaded configuration to the event thread and waits until it is installed,
            // so a true result means the frame already shows it.
            SwingUtilities.invokeAndWait(new ProjectLoadTask(this, config));
        } catch (Exception exc) {
            exc.printStackTrace();
            LookAndFeelSetup.showMessage(this, "Error loading configuration: " + exc.getMessage(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Builds the title from the edition name and, except for templates, the project name in
     * brackets: a project file /p/demo.proj gives the edition title followed by [demo].
     */
    public void updateTitle() {
        boolean codeCompletionEnabled = UserSettings.getInstance().isCodeCompletionSupported();
        final String platformID = codeCompletionEnabled
                ? " Multi-Platform Edition"
                : " Windows Edition";
        StringBuilder buffer = new StringBuilder("install4j" + platformID);
        if (!getProjectConfig().isTemplate()) {
            buffer.append(" [")
                    .append(getProjectName())
                    .append(']');
        }
        setTitle(buffer.toString());
    }

    /**
     * Does nothing if any view fails validation. Otherwise it shows the license dialog if needed,
     * switches to the build view, disables every action that could change or reload the project,
     * and starts the elapsed timer and a new BuildThread. Only the stop action stays enabled.
     */
    public void startBuild(boolean test) {
        getWorkspace().refreshAllViews();

        if (!isViewsReady()) {
            return;
        }

        showLicenseDialog();
        // Runs the build view action directly, with this frame as the event source, so the build
        // output is visible before the worker starts.
        stepSixAction.actionPerformed(new ActionEvent(this, 0, null));
        buildMenuAction.setEnabled(false);
        testBuildAction.setEnabled(false);
        newProjectAction.setEnabled(false);
        openProjectAction.setEnabled(false);
        openSampleProjectAction.setEnabled(false);
        cancelBuildAction.setEnabled(true);
        downloadJreAction.setEnabled(false);
        createJreBundleAction.setEnabled(false);
        saveProjectAsAction.setEnabled(false);
        generateReportAction.setEnabled(false);
        projectMenuItem.setEnabled(false);
        statusBar.setState(StatusPanel.BUSY_STATE);
        statusBar.setMessage((test ? "Test build" : "Build ") + " in progress   ");
        statusBar.setProgressVisible(true);
        startElapsedTimer();
        workspace.setAllViewsVisible(test);
        BuildStepView buildStepView = (BuildStepView) workspace.findView(BuildStepView.class);
        buildWorker = new BuildThread(this, buildStepView, test);
        buildWorker.start();
    }

    /**
     * Restores what startBuild changed: cancels the elapsed timer, resets the shown time with -1,
     * and re-enables the actions. The null check makes any call after the first one do nothing.
     */
    public void finishBuild(boolean test) {
        if (buildWorker == null) {
            return;
        }
        elapsedTimer.cancel();
        statusBar.setTime(-1);
        newProjectAction.setEnabled(true);
        openProjectAction.setEnabled(true);
        openSampleProjectAction.setEnabled(true);
        buildMenuAction.setEnabled(true);
        testBuildAction.setEnabled(true);
        cancelBuildAction.setEnabled(false);
        downloadJreAction.setEnabled(true);
        createJreBundleAction.setEnabled(true);
        saveProjectAsAction.setEnabled(true);
        generateReportAction.setEnabled(true);
        projectMenuItem.setEnabled(true);
        statusBar.setProgressVisible(false);
        statusBar.setState(StatusPanel.IDLE_STATE);
        workspace.setAllViewsEnabled(test);
        buildWorker = null;
    }

    /**
     * Copies buildWorker to a local first, because finishBuild may set the field to null
     * meanwhile; a finished or already cancelled worker is left alone.
     */
    public void cancelBuild() {
        cancelBuildAction.setEnabled(false);
        BuildThread worker = buildWorker;
        if (worker != null) {
            // The check and the cancel happen inside one lock on the worker object, so no other
            // code locking that object can act between them.
            synchronized (worker) {
                if (!worker.isCanceled() && !worker.isFinished()) {
                    worker.cancel();
                    statusBar.setMessage("Cancelling build ...");
                }
            }
        }
    }

    /**
     * Creates each action once for the lifetime of the frame; the tool bar, the menus and
     * getAction all share these same instances.
     */
    private void createActions() {
        newProjectAction = new NewProjectAction(this);
        openProjectAction = new OpenProjectAction(this);
        openSampleProjectAction = new OpenSampleProjectAction(this, Install4JApplication.getInstance().getSamplesDirectory());
        saveProjectAction = new SaveProjectAction(this);
        // A new frame normally starts clean, so the save action usually starts disabled.
        saveProjectAction.setEnabled(isConfigModified());
        saveProjectAsAction = new SaveProjectAsAction(this);
        generateReportAction = new GenerateReportAction(this);
        downloadJreAction = new DownloadJreAction(this, null);
        createJreBundleAction = new CreateJreBundleAction(this);
        preferencesAction = new PreferencesAction(this);
        closeProjectCommand = new FrameAction(this, "Close Project", LookAndFeelSetup.closeProjectIcon);
        closeProjectCommand.putValue(Action.SHORT_DESCRIPTION, "Close current project");
        exitCommand = new FrameAction(this, "Exit install4j", EXIT_ICON);
        exitCommand.putValue(Action.SHORT_DESCRIPTION, "Close all open projects and exit install4j");
        buildMenuAction = new BuildProjectAction(this);
        testBuildAction = new TestBuildAction(this);
        cancelBuildAction = new StopBuildAction(this);
        stepOneAction = new GeneralSettingsAction(this);
        stepTwoAction = new FilesViewAction(this);
        stepThreeAction = new LaunchersViewAction(this);
        stepFourAction = new InstallerViewAction(this);
        stepFiveAction = new MediaViewAction(this);
        stepSixAction = new BuildViewAction(this);
        apiDocsAction = new ApiDocsAction();
        licenseKeyAction = new LicenseKeyAction(this);
        websiteAction = new WebsiteAction(Install4JApplication.HOME_URL);
        screencastsAction = new ScreencastsAction();
        contactSupportAction = new SupportMailAction("Contact Support");
        contactSalesAction = new SalesRequestAction("Contact Sales");
        helpAction = new HelpAction(this);
        purchaseAction = new PurchaseAction();
        aboutAction = new AboutAction(this);
        checkUpdateAction = new CheckUpdateAction(this);
    }

    /**
     * Menu order: Project, Steps, Build, the window menu, then Help. addMenu relies on Help being
     * last when it inserts its extra menu before it.
     */
    private void createMenuBar() {
        projectMenuItem = new ReopenMenu(this);
        JMenuBar menuBar = new JMenuBar();

        JMenu projectMenu = new ExtendedMenu("Project");
        projectMenu.addMenuListener(new MenuSelectionListener(this));
        projectMenu.setMnemonic('P');
        projectMenu.add(newProjectAction);
        projectMenu.addSeparator();
        projectMenu.add(openProjectAction);
        projectMenu.add(openSampleProjectAction);
        projectMenu.add(projectMenuItem);
        projectMenu.add(saveProjectAction);
        projectMenu.add(saveProjectAsAction);
        projectMenu.addSeparator();
        projectMenu.add(generateReportAction);
        projectMenu.addSeparator();
        projectMenu.add(downloadJreAction);
        // The bundle action is left out of the menu on macOS.
        if (!SystemInfo.isMacOs()) {
            projectMenu.add(createJreBundleAction);
        }
        projectMenu.addSeparator();
        projectMenu.add(preferencesAction);
        projectMenu.addSeparator();
        projectMenu.add(closeProjectCommand);
        // Exit is bound to the platform menu shortcut plus Alt plus X.
        projectMenu.add(exitCommand).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ExtendedMenu.MENU_SHORTCUT_MASK |
                java.awt.Event.ALT_MASK));

        JMenu stepMenu = new ExtendedMenu("Steps");
        stepMenu.setMnemonic('S');
        // Steps one to six get the menu shortcut plus the digits 1 to 6; each step's tab actions
        // follow right below it.
        stepMenu.add(stepOneAction).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, ExtendedMenu.MENU_SHORTCUT_MASK));
        addStepActions(stepOneAction, stepMenu);
        stepMenu.addSeparator();
        stepMenu.add(stepTwoAction).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, ExtendedMenu.MENU_SHORTCUT_MASK));
        addStepActions(stepTwoAction, stepMenu);
        stepMenu.addSeparator();
        stepMenu.add(stepThreeAction).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3, ExtendedMenu.MENU_SHORTCUT_MASK));
        addStepActions(stepThreeAction, stepMenu);
        stepMenu.addSeparator();
        stepMenu.add(stepFourAction).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_4, ExtendedMenu.MENU_SHORTCUT_MASK));
        addStepActions(stepFourAction, stepMenu);
        stepMenu.addSeparator();
        stepMenu.add(stepFiveAction).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_5, ExtendedMenu.MENU_SHORTCUT_MASK));
        addStepActions(stepFiveAction, stepMenu);
        stepMenu.addSeparator();
        stepMenu.add(stepSixAction).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_6, ExtendedMenu.MENU_SHORTCUT_MASK));
        addStepActions(stepSixAction, stepMenu);

        JMenu buildMenu = new ExtendedMenu("Build");
        buildMenu.setMnemonic('B');
        buildMenu.add(buildMenuAction);
        buildMenu.add(testBuildAction);
        buildMenu.addSeparator();
        buildMenu.add(cancelBuildAction);

        JMenu helpMenu = new ExtendedMenu("Help");
        helpMenu.setMnemonic('H');
        helpMenu.add(helpAction);
        helpMenu.add(apiDocsAction);
        helpMenu.add(screencastsAction);
        helpMenu.addSeparator();
        helpMenu.add(checkUpdateAction);
        helpMenu.addSeparator();
        helpMenu.add(purchaseAction);
        helpMenu.add(contactSalesAction);
        helpMenu.add(contactSupportAction);
        helpMenu.add(websiteAction);
        helpMenu.addSeparator();
        helpMenu.add(licenseKeyAction);
        helpMenu.add(aboutAction);

        menuBar.add(projectMenu);
        menuBar.add(stepMenu);
        menuBar.add(buildMenu);
        menuBar.add(getLanguageMenu());
        menuBar.add(helpMenu);

        setJMenuBar(menuBar);
    }

    /**
     * Only views that are tabbed navigation panels add entries, one menu item per tab action they
     * return; other views add nothing.
     */
    private void addStepActions(ViewSwitchAction action, JMenu stepMenu) {
        NavigationPanel view = workspace.findView(action.getViewClass());
        if (view instanceof TabbedNavigationPanel) {
            TabbedNavigationPanel stepsView = (TabbedNavigationPanel) view;
            TabSwitchAction[] stepActions = stepsView.onDone();
            for (int i = 0; i < stepActions.length; i++) {
                TabSwitchAction stepAction = stepActions[i];
                stepMenu.add(stepAction);
            }
        }
    }

    /**
     * Must run before createMenuBar, which looks up views in the workspace, and before initLayout,
     * which places the workspace and status bar.
     */
    private void createViews() {
        statusBar = new StatusPanel(this);
        workspace = new SectionsPanel(this);
        projectHandler = new HtmlReportExporter(this);
    }

    /**
     * The tool bar buttons come from the same actions as the menus, so enabling or disabling an
     * action updates both; the bar cannot be dragged off the frame.
     */
    private void createToolBar() {
        toolBar = new JToolBar();
        toolBar.add(newProjectAction.createToolBarButton(true));
        toolBar.add(openProjectAction.createToolBarButton(true));
        toolBar.add(saveProjectAction.createToolBarButton(true));
        toolBar.add(generateReportAction.createToolBarButton(true));
        toolBar.addSeparator();
        toolBar.add(downloadJreAction.createToolBarButton(true));
        toolBar.addSeparator();
        toolBar.add(buildMenuAction.createToolBarButton(true));
        toolBar.add(testBuildAction.createToolBarButton(true));
        toolBar.add(cancelBuildAction.createToolBarButton(true));
        toolBar.addSeparator();
        toolBar.add(helpAction.createToolBarButton(true));
        toolBar.addSeparator();
        toolBar.setFloatable(false);
    }

    /**
     * Called after the tool bar and views exist; the bounds come from the base frame, either
     * restored or from the default size, and the frame cannot be resized below 500 by 400.
     */
    private void initLayout(boolean restoreBounds) {
        updateTitle();

        setBounds(getInitialBounds(restoreBounds));
        setMinimumSize(new Dimension(500, 400));

        TabbedPaneUtils.setWindowIcons(LookAndFeelSetup.windowIcons, this);
        
        JPanel content = new JPanel(new BorderLayout());
        content.add(toolBar, BorderLayout.NORTH);
        content.add(workspace, BorderLayout.CENTER);
        content.add(statusBar, BorderLayout.SOUTH);

        LookAndFeelSetup.enableHelpKey(getRootPane(), STEPS_PROPERTY_KEY);

        setContentPane(content);
    }

    private void registerListeners() {
        // Closing the window does nothing by itself; only the MainWindowListener added below can
        // react to the close request.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        UserSettings.getInstance().getLicenseManager().addLicenseChangeListener((LicenseChangeListener) this);
        // Registering the frame with its own model holder is what routes model events into
        // stateChanged.
        addListener(this);
        addWindowListener(new MainWindowListener(this));
        new ConfigurationPanel().install(toolBar);
    }

    /**
     * Takes and clears the pending path under the lock, so a path is loaded at most once, then
     * paints the content pane at once so the frame is drawn before loading starts.
     */
    public void reloadPendingProject() {
        synchronized (projectLock) {
            if (pendingProjectPath != null) {
                String path = pendingProjectPath;
                pendingProjectPath = null;
                JComponent component = (JComponent) getContentPane();
                component.paintImmediately(component.getBounds());
                loadProject(path);
            }
        }
    }

    /**
     * Daemon timer, so it never keeps the JVM alive; the first run comes five minutes after start,
     * then every five minutes.
     */
    private void startUpdateTimer() {
        updateTimer = new Timer(true);
        updateTimer.schedule(new RefreshTimerTask(this), UPDATE_CHECK_INTERVAL_MS, UPDATE_CHECK_INTERVAL_MS);
    }

    /**
     * Queues an auto-save on the event thread only if the project is not a template, is modified,
     * has auto-save enabled, and silent mode is off.
     */
    final void refreshOnChange() {
        ProjectConfig2 config = getProjectConfig();
        if (!config.isTemplate() && isConfigModified() && config.getApplicationsSection().isAutoSave() && !silentMode) {
            SwingUtilities.invokeLater(new SaveProjectTask(this));
        }
    }

    /**
     * Nothing is closed if the user cancels in confirmClose; otherwise the configuration is
     * closed, the update timer stopped, and the application told that this window is gone.
     */
    public void exitApp() {
        if (confirmClose()) {
            closeConfig();
            updateTimer.cancel();
            Install4JApplication.getInstance().onWindowClosed(this);
        }
    }

    @Override
    protected int getDefaultWidth() {
        return Install4JApplication.isScreencast() ? 1000 : WIDE_FRAME_WIDTH;
    }

    @Override
    protected int getDefaultHeight() {
        return Install4JApplication.isScreencast() ? 780 : FRAME_HEIGHT;
    }

    @Override
    protected String getFrameKey() {
        return "Install4JFrame";
    }

    /**
     * A new daemon timer per build fires a ProgressTimerTask at once and then every 1000 ms,
     * starting from the time read here.
     */
    private void startElapsedTimer() {
        elapsedTimer = new Timer(true);
        long startTime = System.currentTimeMillis();
        elapsedTimer.scheduleAtFixedRate(new ProgressTimerTask(this, startTime), 0, 1000);
    }

    /**
     * Checks the views in a fixed order and stops at the first that fails: general, files,
     * installer, then the media files check.
     */
    private boolean isViewsReady() {
        GeneralStepView generalView = (GeneralStepView) workspace.findView(GeneralStepView.class);
        if (!generalView.allValid()) {
            return false;
        }
        FilesStepView filesView = (FilesStepView) workspace.findView(FilesStepView.class);
        if (!filesView.allValid()) {
            return false;
        }
        InstallerStepView installerView = (InstallerStepView) workspace.findView(InstallerStepView.class);
        if (!installerView.allValid()) {
            return false;
        }
        MediaStepView mediaView = (MediaStepView) workspace.findView(MediaStepView.class);
        return mediaView.validateMediaFiles();
    }

    /**
     * Skips everything for a template configuration. Otherwise it records the recent file, warns
     * about older versions, runs the one-shot callback, brings the frame forward, checks for
     * updates once, and asks the application to open the next pending project.
     */
    void finishProjectLoad(ProjectConfig2 newConfig) {
        ProjectConfig2 projectConfig = getProjectConfig();
        if (projectConfig.isTemplate()) {
            return;
        }
        UserSettings.getInstance().addRecentFile(newConfig.getProjectFilePath());
        // Versions starting with 1.0, 2.0 or 3. get the strong warning, except those starting with
        // 3.9: 3.2.4 is warned here, while 3.9.1 falls through to the needsTransformation check.
        if (newConfig.getLoadedVersion().startsWith("1.0") || newConfig.getLoadedVersion().startsWith("2.0") ||
                (newConfig.getLoadedVersion().startsWith("3.") && !newConfig.getLoadedVersion().startsWith("3.9"))) {
            final String message = "<html>This is a project file from a pre-4.0 version of install4j. Some concepts " +
                    "have changed in install4j.<br>Projects from older versions can still be read, but some " +
                    "information will be lost.<br><br>Most importantly, old custom code does not work with this " +
                    "version. Also, a number of<br>media file-specific settings which are now in the " +
                    "installer sections could not be transferred.<br><br>It is recommended that you " +
                    "<b>check all settings in your project" +
                    "</b>.<br><br><b>Note:</b> After you save this project, it cannot be opened again with earlier versions.";
            LookAndFeelSetup.showMessage(this, message, JOptionPane.WARNING_MESSAGE);
            // Marks the project modified so the converted content is offered for saving on close.
            setModified(true);
        } else if (newConfig.needsTransformation()) {
            final String message = "<html>This is a project file from an older version of install4j.<br>" +
                    "The project file had to be transformed for the current version." +
                    "<br><br><b>Note:</b> After you save this project, it cannot be opened again with earlier versions.";
            LookAndFeelSetup.showMessage(this, message, JOptionPane.WARNING_MESSAGE);
            setModified(true);
        }

        if (onLoadedCallback != null) {
            onLoadedCallback.apply(this);
            onLoadedCallback = null;
        }

        // Bringing the frame to the front is queued so that it runs after the pending event work.
        SwingUtilities.invokeLater(new ToFrontTask(this));

        checkForUpdates();

        Install4JApplication.getInstance().openNextPending();
    }

    private void checkForUpdates() {
        // The flag is set before the other checks, so even a skipped check is never tried again by
        // this frame.
        if (updateCheckDone) {
            return;
        }
        updateCheckDone = true;

        if (!Install4JApplication.getInstance().isUpdateCheckSupported()) {
            return;
        }
        // The check thread starts only when the registry's checkAndReset returns true.
        if (!UpdateScheduleRegistry.checkAndReset()) {
            return;
        }

        new UpdateCheckThread(this, "update_checker").start();
    }

    /**
     * When the project is not an application template and its application name is empty, a new
     * application ID is generated, the project marked modified, and false returned; true
     * otherwise.
     */
    final boolean ensureSaveLocation() {
        ProjectConfig2 config = getProjectConfig();
        if (!config.isApplicationTemplate() && config.getApplicationsSection().getApplicationName(false).equals("")) {
            config.getApplicationsSection().generateApplicationId();
            setModified(true);
            return false;
        }
        return true;
    }

    /**
     * Project name followed by its parent directory, shortened by HtmlUtils to the window list's
     * maximum length, in the form name [in dir].
     */
    public String getTitleWithLocation() {
        StringBuilder meuBuffer = new StringBuilder(getProjectName());
        meuBuffer.append(" [in ").append(HtmlUtils.shortenPath(new File(getProjectConfig().getProjectFilePath()).getParentFile(), WindowMenu.WINDOW_LIST_MAX_FILE_LENGTH.intValue())).append("]");
        return meuBuffer.toString();
    }

    /**
     * Drops everything from the last dot on: demo.v2.proj gives demo.v2, and a name with no dot is
     * returned whole.
     */
    private String getProjectName() {
        String fileName = new File(getProjectConfig().getProjectFilePath()).getName();
        int lastDotPos = fileName.lastIndexOf('.');
        if (lastDotPos > -1) {
            fileName = fileName.substring(0, lastDotPos);
        }
        return fileName;
    }

    /**
     * Created on first use, so createMenuBar and other callers share one instance.
     */
    public WindowMenu getLanguageMenu() {
        if (languageMenu == null) {
            languageMenu = new WindowMenu(this);
        }
        return languageMenu;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            WindowRegistry.addWindow(this);
        } else {
            WindowRegistry.removeWindow(this);
        }
    }

}
