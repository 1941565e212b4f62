/*
 * Singleton application of the install4j IDE and command-line compiler, filling in the hooks of
 * LauncherBase: install directories, licensing reactions, option capture, project parsing and the
 * media build. createInstance must run once; until then getInstance returns null. applyOptions
 * stores the parsed command line in fields that postLoad and prepareConfig later read to choose
 * media sets, strip system variables and compile with MediaFileBuilder2. In the GUI, the windows
 * list of open MainFrame objects is shared by opening, finding, closing and shutdown, and closing
 * the last window exits the process.
 */
package com.install4j;

import com.melmedor.CommandLineHandler;
import com.melmedor.CommandLineOptions;
import com.melmedor.DialogHelper;
import com.melmedor.MelmedorApplication;
import com.melmedor.MelmedorResources;
import com.melmedor.LauncherBase;
import com.melmedor.compiler.BuildException2;
import com.app.splash.ConfigContext;
import com.app.splash.MessageCatalog;
import com.app.splash.RuntimeType;
import com.welneria.base.util.shutdown.ShutdownHooks;
import com.welneria.editor.code.CodeEditorDialog;
import com.welneria.framework.ApplicationSupport;
import com.welneria.framework.core.SettingsSaver;
import com.welneria.framework.core.TextUtils;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.GuiUtils;
import com.welneria.framework.licensing.FloatingLicenseClient;
import com.welneria.framework.licensing.LicensingAnswer;
import com.welneria.framework.license.LicenseDialog;
import com.welneria.framework.licensing.LicensingAnswer;
import com.welneria.framework.licensing.LicensingPrompt;
import com.welneria.framework.util.ClassRoot;
import com.welneria.framework.util.SystemInfo;
import com.melmedor.runtime.util.LazyFileOutputStream;
import com.install4j.api.Util;
import com.install4j.api.launcher.ApplicationLauncher;
import com.install4j.api.launcher.StartupNotification;
import com.install4j.config.LicenseKeyPanel;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.UserSettings;
import com.install4j.config.VariableResolver;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.config.settings.LicenseManager;
import com.install4j.config.settings.LicensingDialog;
import com.install4j.gui.FrameCallback;
import com.install4j.gui.MacApplicationSetup;
import com.install4j.gui.MainFrame;
import com.install4j.media.BuildOptions;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.archive2.KeystorePlatform;
import com.install4j.runtime.installer.frontend.GUIHelper;
import com.install4j.runtime.installer.frontend.Messages;

import java.awt.Font;
import java.awt.Window;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.jdom.JDOMException;

/**
 * SettingsSaver is implemented by run(), which shutdown also calls directly to store the user
 * settings.
 */
public class Install4JApplication extends LauncherBase implements SettingsSaver {

    public static final String APPLICATION_NAME = "install4j";
    public static final String BUILD_DATE = "2014-10-24";
    public static final String BUILD_NUMBER = "5739";
    public static final String VERSION = "5.1.15";

    /**
     * Read as a boolean system property; when true, isUpdateCheckSupported returns false.
     */
    public static final String INSTALLER_PROPERTY = "install4j.installer";

    /**
     * Property name handed to LicensingPrompt.ask in onServerUnavailable.
     */
    private static final String LICENSING_PROPERTY = "install4j.licensing";

    /**
     * Assigned only by createInstance; getInstance returns null before that.
     */
    private static Install4JApplication instance;

    public static final URL HOME_URL = toUrl("http://www.product.example");
    public static final URL VENDOR_URL = toUrl("http://www.vendor.example");
    public static final URL SCREENCASTS_URL = toUrl("http://www.vendor.example/redir?product=install4j&target=screencasts");
    public static final URL ORDER_URL = toUrl("http://www.vendor.example/redir?product=install4j&target=order");
    public static final URL TRIAL_URL = toUrl("http://www.vendor.example/redir?product=install4j&target=trial");

    /**
     * Returned by getJavadocLocation when the user setting asks for online documentation.
     */
    private static final String API_DOCS_URL = "http://resources.vendor.example/" + APPLICATION_NAME + "/help/api/";

    /**
     * Used twice: once for the jres directory beside the installation, and once for the per-user
     * jres directory under the settings directory.
     */
    public static final String JRES_DIR_NAME = "jres";
    private static final String MELMEDOR_APP_NAME_PROPERTY = "melmedor.appname";

    private static final String IMAGES_DIR_NAME = "install4j_images";
    private static final String SAMPLES_DIR_NAME = "samples";
    private static final String EXTENSIONS_DIR_NAME = "extensions";
    private static final String JAVADOC_DIR_NAME = "javadoc";

    /**
     * File name in the temp directory that setupErrorLog sends stderr to.
     */
    private static final String ERROR_LOG_NAME = "install4j_error.log";

    static {
        // The property is set when the class loads, so it is already in place when createInstance
        // and the base class start.
        System.setProperty(MELMEDOR_APP_NAME_PROPERTY, APPLICATION_NAME);
    }

    /**
     * These directory fields stay null until initDirs fills them.
     */
    private File jreDirectory = null;
    private File jresDirectory = null;
    private File extensionsDirectory;
    private File javadocDirectory;
    private File homeDirectory;
    private File appDirectory;

    /**
     * Null unless setupErrorLog has redirected stderr.
     */
    private File errorLogFile;

    /**
     * Command-line entry point: it refuses an incompatible JDK with exit status 1, creates the
     * singleton with false, runs start and exits with 0 once start returns.
     */
    public static void main(String args[]) {
        if (GuiUtils.isIncompatibleJdk()) {
            System.err.println("Incompatible JDK. Please use a 1.6 JDK or higher.");
            System.exit(1);
        }
        // createInstance throws if an instance exists, so this cannot follow initEmbedded or
        // another createInstance in the same JVM.
        Install4JApplication.createInstance(false);
        Install4JApplication.getInstance().start(args);
        // System.exit ends the process even if other non-daemon threads are still running.
        System.exit(0);
    }

    // creates and initializes the GUI instance once, for a given executable location
    public static void initEmbedded(File executablePath) {
        // If an instance already exists, for example one made through main, nothing happens; a
        // later call with another path keeps the directories of the first.
        if (instance == null) {
            createInstance(true);
            instance.initDirs(executablePath);
            instance.initGui();
        }
    }

    /**
     * A second call throws. Product info is registered before the instance is built, and the new
     * instance is then handed to MelmedorApplication as its embedded instance.
     */
    static void createInstance(boolean headless) {
        if (instance != null) {
            throw new RuntimeException("Application has already been created");
        }
        ApplicationSupport.setInstance(new Install4jInfo());
        instance = new Install4JApplication(headless);
        MelmedorApplication.createEmbeddedInstance(headless, instance);
    }

    public static Install4JApplication getInstance() {
        return instance;
    }

    public static boolean isScreencast() {
        // Boolean.getBoolean is false when the property is absent or is anything other than true,
        // ignoring case.
        return Boolean.getBoolean("install4j.screencast");
    }

    /**
     * The flag goes unchanged to LauncherBase; createInstance passes its headless argument here.
     */
    public Install4JApplication(boolean debugMode) {
        super(debugMode);
    }

    public File getJreDirectory() {
        return jreDirectory;
    }

    public File getJresDirectory() {
        return jresDirectory;
    }

    public File getExtensionsDirectory() {
        return extensionsDirectory;
    }

    public String getJavadocLocation() {
        // The local branch needs initDirs to have set javadocDirectory.
        if (UserSettings.getInstance().isUseOnlineDocumentation()) {
            return API_DOCS_URL;
        }
        return javadocDirectory.getPath();
    }

    /**
     * The local API documentation, whether or not it is installed.
     */
    public File getJavadocDir() {
        return javadocDirectory;
    }

    /**
     * Defaults of the code editors, under the keys of CodeEditorDialog: a monospaced font with a
     * tab size of 4; the font size stays that of the look and feel.
     */
    public Map getEditorDefaults() {
        Map defaults = new HashMap();
        defaults.put(CodeEditorDialog.FONT_NAME, Font.MONOSPACED);
        defaults.put(CodeEditorDialog.TAB_SIZE, "4");
        return defaults;
    }

    public File getHomeDirectory() {
        return homeDirectory;
    }

    public File getErrorLogFile() {
        return errorLogFile;
    }

    public File getRuntimeJar() {
        // The file sits in the resource directory of LauncherBase; whether it exists is not
        // checked.
        return new File(getResourceDir(), "i4jruntime.jar");
    }

    @Override
    public String getImagesDirectoryName() {
        return IMAGES_DIR_NAME;
    }

    @Override
    public URL getImageUrl(String name) {
        // Look-and-feel images come first and MelmedorResources is the fallback; the result is
        // null when neither knows the name.
        URL res = LookAndFeelSetup.getImageUrl(name);
        if (res == null) {
            res = MelmedorResources.findImageUrl(name);
        }
        return res;
    }

    public void requestNewEvaluationKey() {
        // Opens a sales redirect whose description names the serial number and the edition: a
        // licensed manager counts as Multi-Platform, anything else as Windows. The text is
        // URL-encoded as ISO-8859-1, so spaces become '+' and '#' becomes %23.
        LicenseManager desc = (LicenseManager) UserSettings.getInstance().getLicenseManager();
        try {
            String licenseNo = desc.getSerialNumber();
            String edition = desc.isLicensed() ? "Multi-Platform Edition" : "Windows Edition";
            openRedirectUrl("sales", "product=" + APPLICATION_NAME + "&description=" + URLEncoder.encode("Request for new evaluation key regarding license #" + licenseNo + " (" + edition + ")", "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * In GUI mode the user may retry: result 0 (Yes) saves all projects and checks the license
     * again, and any other result saves and shuts down. Without a GUI the lost server is reported
     * and the process shuts down.
     */
    public void handleLostLicenseServer() {
        if (isGuiMode()) {
            Window activeWindow = DialogHelper.getActiveWindow();
            if (activeWindow != null) {
                activeWindow.toFront();
            }
            int res = LookAndFeelSetup.showOptions(activeWindow, "Contact with the license server has been lost.\n\nWould you like to try to connect again?",
                    new String[]{"Yes", "No"}, 3);
            if (res == 0) {
                // Projects are saved before the license check, so they are already on disk if that
                // check ends the process.
                disableWindows();
                Install4JApplication.getInstance().checkLicense();
            } else {
                LookAndFeelSetup.showMessage(getActiveWindow(), "Contact with the license server has been lost.\n" +
                        APPLICATION_NAME + " will now save your project and quit.", 0);
                disableWindows();
                shutdown();
            }
        } else {
            Install4JApplication.getInstance().onMessage("License server is offline.", false);
            shutdown();
        }
    }

    /**
     * Saves every open project with saveProject(true) and leaves the windows open; every entry of
     * windows must be a MainFrame for the cast.
     */
    private void disableWindows() {
        for (Object window : windows) {
            ((MainFrame) window).saveProject(true);
        }
    }

    /**
     * Launches through ApplicationLauncher at most once per instance. The lock guards the launched
     * flag, so of several concurrent callers one gets true and the rest get false. If
     * launchApplication throws IOException, launched stays false and a later call may try again.
     */
    public boolean launchInstance(String argsString, String[] args) throws IOException {
        synchronized (lock) {
            if (launched) {
                return false;
            }
            ApplicationLauncher.launchApplication(argsString, args, false, new LaunchListener(this));
            launched = true;
            return true;
        }
    }

    // Update checks launch the installation's updater, so they need an installed copy: not a
    // development start and not running inside an installer.
    public boolean isUpdateCheckSupported() {
        return !isDevelopment() && !Boolean.getBoolean(INSTALLER_PROPERTY);
    }

    /**
     * Returns the first open project window that is active; when none is, BaseFrame's default
     * frame is returned instead.
     */
    public BaseFrame getActiveWindow() {
        for (Object window : windows) {
            MainFrame mainFrame = (MainFrame) window;
            if (mainFrame.isActive()) {
                return mainFrame;
            }
        }
        return BaseFrame.getDefaultFrame();
    }

    @Override
    protected String getLauncherName() {
        return SAMPLES_DIR_NAME;
    }

    /**
     * Releases the floating license, stores the user settings through run(), runs the registered
     * shutdown hooks and exits with 0, so it never returns to its caller.
     */
    public void shutdown() {
        FloatingLicenseClient.release();
        run();
        ShutdownHooks.runAll();
        System.exit(0);
    }

    @Override
    protected com.welneria.framework.license.LicenseManager createConfigParser() {
        return UserSettings.getInstance().getLicenseManager();
    }

    /**
     * With no project named, a GUI start reopens the most recent file if the user allows it. For
     * example, recent files [a.install4j, b.install4j] give a.install4j. Command-line runs and
     * explicit names pass through unchanged.
     */
    @Override
    protected String normalizeConfigName(String configName) {
        UserSettings userSettings = UserSettings.getInstance();
        if (configName == null && isGuiMode() && userSettings.isOpenLastProjectOnStartup() && userSettings.getRecentFiles().size() > 0) {
            configName = (String) userSettings.getRecentFiles().get(0);
        }
        return configName;
    }

    /**
     * Install directories are resolved against the parent of the app directory from LauncherBase
     * and made canonical, which drops the '..' segments. For example, the app directory
     * /opt/i4j/bin gives /opt/i4j/jres, /opt/i4j/extensions, /opt/i4j/javadoc and the home
     * /opt/i4j. An IOException while canonicalizing aborts start-up with a RuntimeException.
     */
    @Override
    protected void initDirs(File executablePath) {
        super.initDirs(executablePath);

        File appDir = getAppDir();

        jreDirectory = new File(appDir, "../" + JRES_DIR_NAME);
        try {
            jreDirectory = jreDirectory.getCanonicalFile();
        } catch (IOException e) {
            throw new RuntimeException("Cannot find jre directory " + jreDirectory.toString());
        }

        // The per-user jres directory lives under the settings directory and is not canonicalized.
        jresDirectory = new File(UserSettings.getInstance().getSettingsDirectory(), JRES_DIR_NAME);

        extensionsDirectory = new File(appDir, "../" + EXTENSIONS_DIR_NAME);
        try {
            extensionsDirectory = extensionsDirectory.getCanonicalFile();
        } catch (IOException e) {
            throw new RuntimeException("Cannot find resource directory " + extensionsDirectory.toString());
        }

        // The installer API's documentation is the javadoc/ directory of the home, as the build
        // lays it out.
        javadocDirectory = new File(appDir, "../" + JAVADOC_DIR_NAME);
        try {
            javadocDirectory = javadocDirectory.getCanonicalFile();
        } catch (IOException e) {
            throw new RuntimeException("Cannot find javadoc directory " + javadocDirectory.toString());
        }

        homeDirectory = new File(appDir, "..");
        try {
            homeDirectory = homeDirectory.getCanonicalFile();
        } catch (IOException e) {
            throw new RuntimeException("Cannot find home directory " + homeDirectory.toString());
        }

        this.appDirectory = appDir;
        // Installer messages are taken from the default bundle of the message catalog.
        Messages.setMessages(MessageCatalog.getInstance().getDefaultBundle());
    }

    /**
     * Acts only when the class is loaded from a jar, and only on the first call: stderr is then
     * replaced by a stream writing to install4j_error.log in the temp directory. Runs from class
     * directories keep stderr on the console.
     */
    void setupErrorLog() {
        if (ClassRoot.forClass(Install4JApplication.class).isInJar()) {
            if (errorLogFile == null) {
                errorLogFile = new File(System.getProperty("java.io.tmpdir"), ERROR_LOG_NAME);
                // With autoflush on, each println pushes its output through the buffer instead of
                // waiting for the buffer to fill.
                System.setErr(new PrintStream(new BufferedOutputStream(new LazyFileOutputStream(errorLogFile.getPath())), true));
            }
        }
    }

    @Override
    protected void postLoad(ConfigContext configContext) {
        // release comes from LauncherBase; when set, it replaces the application version in the
        // loaded project.
        if (release != null) {
            ((ProjectConfig2) configContext).getApplicationsSection().setVersion(release);
            onMessage("Overriding application version with " + release, true);
        }
        // The media directory override is only reported here; getMediaDirectoryOverride gives it
        // to other code.
        if (mediaDirectoryOverride != null) {
            onMessage("Overriding media directory with " + mediaDirectoryOverride, true);
        }
    }

    /**
     * Media sets are chosen in this order of precedence: all sets selected in the project's build
     * section; otherwise the listed build ids; otherwise every media set when media types were
     * given. With none of these, null goes to the builder. Media-type filtering then applies to
     * whatever was chosen.
     */
    @Override
    protected void prepareConfig(ConfigContext configContext) {
        ProjectConfig2 projectConfig = (ProjectConfig2) configContext;

        List selectedMediaSets = null;
        if (allMediaSets) {
            selectedMediaSets = projectConfig.getBuildSection().getSelectedMediaSets();
        } else if (mediaSetIds != null) {
            selectedMediaSets = new ArrayList();
            // An unknown id is warned about and skipped rather than failing the build; for
            // example, the ids [a, x] with only a defined build only a.
            for (String mediaSetId : this.mediaSetIds) {
                InstallerMediaConfig mediaSet = projectConfig.getMediaSection().findMediaSetById(mediaSetId);
                if (mediaSet == null) {
                    onMessage("[WARNING] Could not find media set with id " + mediaSetId, false);
                } else {
                    selectedMediaSets.add(mediaSet);
                }
            }

        } else if (selectedMediaSetIds != null) {
            // A copy is made because filterMediaSets removes entries, and that must not change the
            // project's own list.
            selectedMediaSets = new ArrayList(projectConfig.getMediaSection().getMediaSets());
        }

        if (selectedMediaSets != null) {
            filterMediaSets(selectedMediaSets);
        }

        if (overrideVariables != null) {
            for (Object o : overrideVariables.keySet()) {
                String mediaSetId = (String) o;
                // A null key skips the unknown-id warning, but its map is still stripped below;
                // each map must be non-null.
                if (mediaSetId != null && projectConfig.getMediaSection().findMediaSetById(mediaSetId) == null) {
                    onMessage("[WARNING] Variables were specified for unknown media set id " + mediaSetId, false);
                }
                Map variableMap = (Map) overrideVariables.get(mediaSetId);
                removeSystemVariables(variableMap);
            }
        }

        MediaFileBuilder2 builder = new MediaFileBuilder2(projectConfig, this,
                BuildOptions.create(isTestOption(), isVerbose(), isPreserve(), skipSigning, disableSigning, forceBuild),
                selectedMediaSets, new EnumMap<KeystorePlatform, String>(KeystorePlatform.class));
        try {
            builder.compile();
        } catch (BuildException2 exc) {
            if (isVerbose()) {
                exc.printStackTrace(System.err);
            }
            handler.error("compilation failed. Reason: " + exc.getMessage());
        } catch (InterruptedException exc) {
            handler.error("compilation was interrupted.");
        }
    }

    /**
     * Keeps only the media sets whose element name is among the -m media types. Removal goes
     * through the iterator, so the list can shrink while it is walked. Without media types the
     * list is left as it is.
     */
    private void filterMediaSets(List selectedMediaSets) {
        if (selectedMediaSetIds != null) {
            Iterator it = selectedMediaSets.iterator();
            while (it.hasNext()) {
                InstallerMediaConfig mediaSet = (InstallerMediaConfig) it.next();
                if (!isMediaSetSelected(mediaSet.getElementName())) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Exact, case-sensitive match of a media set's type name against selectedMediaSetIds, the
     * media types of -m. mediaSetId must not be null.
     */
    private boolean isMediaSetSelected(String mediaSetId) {
        for (String selectedMediaSetId : this.selectedMediaSetIds) {
            if (mediaSetId.equals(selectedMediaSetId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A variable is dropped when it is a compiler variable but not a language variable, so
     * language variables can still be overridden. Each dropped name gives a warning, and removing
     * through the keySet iterator deletes the entry from the map in place.
     */
    private void removeSystemVariables(Map variables) {
        for (Iterator it = variables.keySet().iterator(); it.hasNext(); ) {
            String var = (String) it.next();
            if (VariableResolver.compilerVariableNames.contains(var) && !VariableResolver.languageVariableNames.contains(var)) {
                onMessage("[WARNING] The variable '" + var + "' is a system variable that cannot be overridden.", false);
                it.remove();
            }
        }
    }

    @Override
    protected String getSplashMessage() {
        return "Opening main window ...";
    }

    @Override
    protected void initGui() {
        LookAndFeelSetup.initApplication();
        TextUtils.register(this);
        // StartupListener receives the parameters of later launches and opens them in this
        // instance.
        StartupNotification.registerStartupListener(new StartupListener(this));
        StartupNotification.setHandleQuit(false);
        // On macOS, the application setup runs on top of the common initialization.
        if (SystemInfo.isMacOs()) {
            MacApplicationSetup.configureMacApp();
        }
    }

    /**
     * These command-line fields are filled by applyOptions and read by postLoad and prepareConfig.
     */
    private String mediaDirectoryOverride = null;

    private boolean forceBuild = false;
    private boolean skipSigning = false;
    private boolean disableSigning = false;

    /**
     * Media type names that filter the chosen media sets; null when none were given.
     */
    private String[] selectedMediaSetIds = null;

    /**
     * Media set ids to build; null when none were given.
     */
    private String[] mediaSetIds = null;
    /**
     * When true, prepareConfig builds the media sets selected in the project and ignores the ids.
     */
    private boolean allMediaSets = false;

    public String getMediaDirectoryOverride() {
        return mediaDirectoryOverride;
    }

    /**
     * Maps a media set id to its variable map; prepareConfig strips system variables from it, and
     * parseConfig passes it on when loading.
     */
    private Map overrideVariables = null;

    /**
     * Keystore passwords per platform, filled from the command line by applyOptions.
     */
    private Map platformOptions = new EnumMap(KeystorePlatform.class);

    public Map getPlatformOptions() {
        return platformOptions;
    }

    /**
     * When the stored license key is empty, the key panel is shown first, and cancelling it shuts
     * down, which exits. The IDE itself is opened later on the Swing event thread by IdeStarter.
     */
    @Override
    protected void showMainWindow(ConfigContext configContext) {
        UserSettings settings = UserSettings.getInstance();
        GUIHelper.setBrowserExecutable(settings.getBrowserCommand());
        if (settings.getLicenseManager().getKey().equals("")) {
            LicenseKeyPanel panel = new LicenseKeyPanel();
            panel.setVisible(true);
            if (panel.isCanceled()) {
                shutdown();
            }
        }
        SwingUtilities.invokeLater(new IdeStarter(this));
    }

    /**
     * The lock guards launched, so launchInstance starts at most one launch.
     */
    final Object lock = new Object();
    boolean launched = false;

    /**
     * Open project frames in the order they were opened. Every loop casts the entries to
     * MainFrame, so nothing else may be added. The list becoming empty in onWindowClosed triggers
     * shutdown.
     */
    List windows = new ArrayList();

    /**
     * Queues all the files but schedules just one opening; each further entry waits for another
     * call to openNextPending.
     */
    public void addPendingProjects(List projectFiles) {
        pendingProjects.addAll(projectFiles);
        openNextPending();
    }

    /**
     * Queue of project paths; OpenNextWindow takes from index 0, so paths open in the order they
     * were added.
     */
    List pendingProjects = new ArrayList();

    /**
     * An empty queue makes this a no-op; otherwise one OpenNextWindow is posted to the event
     * thread to remove and open the head of the queue.
     */
    public void openNextPending() {
        if (pendingProjects.size() == 0) {
            return;
        }
        SwingUtilities.invokeLater(new OpenNextWindow(this));
    }

    public void openProject(String configFile) {
        openProjectWithListener(configFile, null);
    }

    /**
     * A file that is already open, compared canonically, has its window brought to front, and the
     * callback is applied at once. Otherwise a new frame gets the callback, with a third argument
     * that is true only when no window is open yet; it is shown and then added to windows.
     */
    public void openProjectWithListener(String configFile, FrameCallback callback) {
        MainFrame project = findOpenWindow(configFile);
        if (project == null) {
            project = new MainFrame(configFile, callback, windows.size() == 0);
            project.setVisible(true);
            windows.add(project);
        } else {
            project.toFront();
            if (callback != null) {
                callback.apply(project);
            }
        }
    }

    /**
     * Override maps per project file, created on demand by getVariableOverrides.
     */
    private Map variablesByFile = new HashMap();

    @Override
    protected void onNoLicenseKey() {
        // In GUI mode nothing happens here, because showMainWindow asks for the key itself.
        if (!isGuiMode()) {
            showLicenseError("Please run the command line executable with the -L [license key] option or open the " + APPLICATION_NAME + " IDE to enter a license key.", false);
        }
    }

    /**
     * Appends advice that fits the mode, then calls the two-argument overload with true.
     */
    private void showLicenseError(String msg) {
        if (isGuiMode()) {
            msg += " Please check your key.";
        } else {
            msg += " Please run the " + APPLICATION_NAME + " GUI to enter a valid license key.";
        }
        showLicenseError(msg, true);
    }

    @Override
    protected void onLicenseRevoked() {
        showLicenseError("Your license key is invalid.");
    }

    @Override
    protected void onUpgradeRequired() {
        showLicenseError("Your license key is only valid for a previous major release of install4j.");
    }

    @Override
    protected void onLicenseMismatch() {
        showLicenseError("Your license key is only valid for a more recent major release of install4j.");
    }

    @Override
    protected void onTrialExpired() {
        showLicenseError("Your license key is only valid for a different product.");
    }

    @Override
    protected void onServerUnavailable() {
        // The GUI asks the user what to do. Purchase or a new key opens a browser page and then
        // shuts down; entering a key calls showLicenseError with a null message; any other answer
        // shuts down. Command-line runs report an expired key.
        if (isGuiMode()) {
            LicensingAnswer answer = LicensingPrompt.ask(getDialogOptions(), LICENSING_PROPERTY);
            switch (answer) {
                case PURCHASE:
                    openPurchasePage();
                    shutdown();
                    break;
                case REQUEST_NEW_KEY:
                    requestNewEvaluationKey();
                    shutdown();
                    break;
                case ENTER_KEY:
                    showLicenseError(null, true);
                    break;
                default:
                    shutdown();
                    break;
            }
        } else {
            showLicenseError("The license key has expired. Please run the " + APPLICATION_NAME + " GUI to enter a new license key.", false);
        }
    }

    public void openPurchasePage() {
        Util.showUrl(ORDER_URL);
    }

    @Override
    protected void reportElapsed(String seconds, ConfigContext configContext) {
        // seconds arrives already formatted as text and is printed as given.
        onMessage("Build completed in " + seconds + " seconds.", false);
    }

    @Override
    public void run() {
        // Saving is skipped when the install4j.dontSaveConfig system property is true. A failure
        // is printed to stderr and does not stop a shutdown in progress.
        if (!Boolean.getBoolean("install4j.dontSaveConfig")) {
            try {
                UserSettings settings = UserSettings.getInstance();
                settings.setBrowserCommand(GUIHelper.getBrowserExecutable());
                settings.store();
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
        }
    }

    @Override
    protected RuntimeType getLicenseManager() {
        return UserSettings.getInstance();
    }

    @Override
    protected String getAppFolderName() {
        return "test/install4j/config";
    }

    @Override
    protected List getDialogOptions() {
        // The look and feel's window icons serve as dialog options, for example for
        // LicensingPrompt.ask.
        return LookAndFeelSetup.windowIcons;
    }

    @Override
    protected LicenseDialog createLicenseDialog() {
        return new LicensingDialog();
    }

    @Override
    protected String getProductName() {
        return APPLICATION_NAME;
    }

    @Override
    protected boolean useTemplate() {
        return true;
    }

    /**
     * The project of the given file, or a new one made from the template for null. When the file
     * cannot be read, the error is reported and an empty project is returned.
     */
    public ConfigContext createProjectConfig(String configFile) {
        try {
            return parseConfig(configFile);
        } catch (IOException | JDOMException e) {
            onMessage("Could not read " + (configFile != null ? configFile : "the project template") + ": " + e.getMessage(), false);
            return new ProjectConfig2();
        }
    }

    @Override
    protected ConfigContext parseConfig(String configFile) throws IOException, JDOMException {
        // overrideVariables is null when no variables were given on the command line.
        return ProjectConfig2.loadProjectWithVariables(configFile, overrideVariables);
    }

    @Override
    protected CommandLineHandler createCommandHandler() {
        return new CommandLineApp();
    }

    /**
     * The edition options override the base result. A multi-platform edition value sets floating
     * multi-platform directly, while a Windows edition value sets its inverse: Windows true gives
     * multi-platform false. Multi-platform wins when both are given; with neither, the base
     * class's answer is returned.
     */
    @Override
    protected boolean handleLicenseUpdate(CommandLineOptions options) {
        final boolean configUpdated = super.handleLicenseUpdate(options);
        CommandLineOptions2 commandLineOptions = (CommandLineOptions2) options;

        final Boolean multiPlatformEdition = commandLineOptions.getMultiPlatformEdition();
        final Boolean windowsEdition = commandLineOptions.getWindowsEdition();
        if (multiPlatformEdition != null) {
            UserSettings.getInstance().setFloatingMultiPlatform(multiPlatformEdition.booleanValue());
            return true;
        } else if (windowsEdition != null) {
            UserSettings.getInstance().setFloatingMultiPlatform(!windowsEdition.booleanValue());
            return true;
        } else {
            return configUpdated;
        }
    }

    /**
     * Copies the parsed options into the fields that postLoad and prepareConfig read. Listing
     * media types prints them and exits with 0, after only the destination has been stored.
     */
    @Override
    protected void applyOptions(CommandLineOptions options) {
        mediaDirectoryOverride = options.getDestination();

        CommandLineOptions2 commandLineOptions = (CommandLineOptions2) options;
        if (commandLineOptions.isListMediaTypes()) {
            CommandLineApp.printMediaTypes();
            System.exit(0);
        }

        // The option and field names differ: the debug option drives forceBuild and the faster
        // option drives skipSigning.
        forceBuild = commandLineOptions.isDebug();
        skipSigning = commandLineOptions.isFaster();
        disableSigning = commandLineOptions.isDisableSigning();
        platformOptions.put(KeystorePlatform.WINDOWS, commandLineOptions.getWinKeystorePassword());
        platformOptions.put(KeystorePlatform.MACOS, commandLineOptions.getMacKeystorePassword());

        selectedMediaSetIds = commandLineOptions.getMediaTypes();
        mediaSetIds = commandLineOptions.getBuildIds();
        allMediaSets = commandLineOptions.isBuildSelected();
        overrideVariables = commandLineOptions.getVariables();
    }

    /**
     * Returns the config object of an open window whose file equals the path, so that window's own
     * object is shared; otherwise the project is loaded from disk. File.equals compares the
     * abstract paths, not canonical ones, so dir/../p.install4j does not match p.install4j. The
     * method is synchronized on this instance.
     */
    public synchronized ProjectConfig2 loadProjectConfig(String path) throws IOException, JDOMException {
        File resolvedFile = new File(path);
        for (Object window : windows) {
            MainFrame mainFrame = (MainFrame) window;
            ProjectConfig2 projectConfig = mainFrame.getProjectConfig();
            if (projectConfig.getFile().equals(resolvedFile)) {
                return projectConfig;
            }
        }
        return ProjectConfig2.loadProject(path);
    }

    /**
     * Same matching as loadProjectConfig, but returns null instead of loading when no window
     * matches.
     */
    public ProjectConfig2 findOpenProjectConfig(String path) {
        File resolvedFile = new File(path);
        for (Object window : windows) {
            MainFrame mainFrame = (MainFrame) window;
            ProjectConfig2 projectConfig = mainFrame.getProjectConfig();
            if (projectConfig.getFile().equals(resolvedFile)) {
                return projectConfig;
            }
        }
        return null;
    }

    /**
     * Compares canonical paths, so different spellings of one file find the same window. A window
     * whose path cannot be canonicalized is skipped, and a null path gives null.
     */
    public MainFrame findOpenWindow(String configFile) {
        if (configFile == null) {
            return null;
        }

        for (Object window : windows) {
            MainFrame mainFrame = (MainFrame) window;
            try {
                File otherFile = new File(configFile).getCanonicalFile();
                if (mainFrame.getProjectConfig().getFile().getCanonicalFile().equals(otherFile)) {
                    return mainFrame;
                }
            } catch (IOException e) {
                // ignore
            }
        }
        return null;
    }

    public void closeWindows() {
        // The loop walks a reversed copy, so the newest window closes first and the windows list
        // may change during exitApp without upsetting the iteration.
        List windowsCopy = new ArrayList(windows);
        Collections.reverse(windowsCopy);
        for (Object aWindowsCopy : windowsCopy) {
            ((MainFrame) aWindowsCopy).exitApp();
        }
    }

    /**
     * Reorders recent files so that projects still open rank ahead of the one just closed. For
     * example, with [A, B, C], A closed and C still open: idx is 0 and C is at 2 > 0, so C is
     * removed and inserted at 0, giving [C, A, B]. The list returned by getRecentFiles is changed
     * in place.
     */
    public void onWindowClosed(MainFrame project) {
        project.setVisible(false);
        windows.remove(project);
        ProjectConfig2 projectConfig = project.getProjectConfig();
        List knownFiles = UserSettings.getInstance().getRecentFiles();
        int idx = knownFiles.indexOf(projectConfig.getProjectFilePath());
        if (idx >= 0) {
            int currIndex;
            for (Object window : windows) {
                MainFrame curr = (MainFrame) window;
                if ((currIndex = knownFiles.indexOf(curr.getProjectConfig().getProjectFilePath())) > idx) {
                    // move the still open project in front of the closed one in the recent files list
                    knownFiles.add(idx, knownFiles.remove(currIndex));
                }
            }
        }
        // Closing the last window ends the application.
        if (windows.size() == 0) {
            shutdown();
        }
    }

    /**
     * Returns one map per project file, created on first request and then returned again, so
     * callers share it and may fill it. A null file gets a new map each time that is not kept. The
     * maps are EnumMaps keyed by KeystorePlatform.
     */
    public Map getVariableOverrides(File projectFile) {
        if (projectFile == null) {
            return new EnumMap(KeystorePlatform.class);
        }
        Map variables = (Map) variablesByFile.get(projectFile);
        if (variables == null) {
            variables = new EnumMap(KeystorePlatform.class);
            variablesByFile.put(projectFile, variables);
        }
        return variables;
    }
}
