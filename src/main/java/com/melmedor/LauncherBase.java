package com.melmedor;

import com.app.splash.ConfigContext;
import com.app.splash.RuntimeType;
import com.install4j.api.Util;
import com.welneria.framework.license.LicenseDialog;
import com.welneria.framework.license.LicenseKey;
import com.welneria.framework.license.LicenseManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.CodeSource;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.jdom.JDOMException;

/**
 * Start-up of the launcher builder and the installer builder, in the IDE/wizard (GUI mode) and
 * from the command line. It finds the home directory, parses the options, checks the licence,
 * loads the configuration file and then either shows the main window or compiles the
 * configuration and reports the time the build took. Messages of a build arrive here as
 * ProgressListener calls; the command line prints them (verbose ones only with -v, none with -q).
 *
 * <p>Home directory layout: bin/ (start scripts, the "app dir"), lib/ (jars), resource/,
 * templates/ (native launcher templates), config/ and the samples directory. It is given by the
 * system property PRODUCT.home (e.g. melmedor.home), otherwise it is the parent of the directory
 * of the jar this class is loaded from; classes outside a jar mean a development start, whose
 * configuration directory is getAppFolderName() in the working directory.
 */
public abstract class LauncherBase implements ProgressListener, Runnable {

    public static final String BIN_DIR_NAME = "bin";
    public static final String RESOURCE_DIR_NAME = "resource";
    public static final String TEMPLATES_DIR_NAME = "templates";
    public static final String CONFIG_DIR_NAME = "config";

    private static final String REDIRECT_URL = "http://www.vendor.example/redir?target=";

    public static final URL purchaseUrl = toUrl("http://www.vendor.example/redir?target=order");
    public static final URL install4jUrl = toUrl("http://www.vendor.example/redir?product=install4j&target=info");
    public static final URL iconExperienceUrl = toUrl("http://www.vendor.example/redir?target=icons");

    private final boolean guiMode;
    private LauncherBase parent;

    protected CommandLineHandler handler;
    /**
     * The configuration file named at start-up; null for none.
     */
    public String configFile;
    protected String release;

    private boolean verbose;
    private boolean quiet;
    private boolean testOption;
    private boolean restrictedMode;
    private boolean loadError;
    private boolean development;
    private File testDirectory;

    private File homeDir;
    private File appDir;
    private File resourceDir;
    private File configDir;

    private long startTime;
    private final Map lastDirectories = new WeakHashMap();

    protected LauncherBase(boolean guiMode) {
        this.guiMode = guiMode;
    }

    // ---- hooks of the programs

    protected abstract CommandLineHandler createCommandHandler();

    /**
     * Reads a configuration file; null gives a new configuration.
     */
    protected abstract ConfigContext parseConfig(String fileName) throws IOException, JDOMException;

    /**
     * Called after loading, before the build (command line) or the main window.
     */
    protected abstract void postLoad(ConfigContext configContext);

    /**
     * Builds the configuration (command line).
     */
    protected abstract void prepareConfig(ConfigContext configContext);

    protected abstract void reportElapsed(String seconds, ConfigContext configContext);

    protected abstract void showMainWindow(ConfigContext configContext);

    protected abstract void initGui();

    protected abstract String getSplashMessage();

    protected abstract RuntimeType getLicenseManager();

    protected abstract void applyOptions(CommandLineOptions options);

    /**
     * The configuration directory of a development start, relative to the working directory.
     */
    protected abstract String getAppFolderName();

    /**
     * Window icons of the program's dialogs.
     */
    protected abstract List getDialogOptions();

    protected abstract String getProductName();

    /**
     * True if a new configuration is read from the program's template file; false if it starts
     * empty. Either way parseConfig(null) makes it.
     */
    protected abstract boolean useTemplate();

    /**
     * Name of the samples directory in the home directory.
     */
    protected abstract String getLauncherName();

    protected abstract void onNoLicenseKey();

    protected abstract void onLicenseRevoked();

    protected abstract void onServerUnavailable();

    protected abstract void onUpgradeRequired();

    protected abstract void onLicenseMismatch();

    protected abstract void onTrialExpired();

    protected LicenseDialog createLicenseDialog() {
        return null;
    }

    /**
     * The licence manager whose key is checked.
     */
    protected LicenseManager createConfigParser() {
        return getLicenseManager().getLicenseManager();
    }

    /**
     * The licence key of the user's settings.
     */
    protected LicenseKey getContext() {
        return getLicenseManager().getLicenseKey();
    }

    protected String normalizeConfigName(String configName) {
        return configName;
    }

    public String getImagesDirectoryName() {
        return "images";
    }

    /**
     * URL of an image of the program's resources; null if there is none.
     */
    public URL getImageUrl(String name) {
        return getClass().getResource(getImagesDirectoryName() + "/" + name);
    }

    // ---- start-up

    public void setParent(LauncherBase parent) {
        this.parent = parent;
    }

    public LauncherBase getParent() {
        return parent;
    }

    /**
     * Runs the program with the command line arguments. In GUI mode the only argument is the
     * configuration file to open.
     */
    public void start(String[] args) {
        if (!readArguments(args)) {
            return;
        }
        checkLicense();
        if (guiMode) {
            startGui();
        } else {
            compile();
        }
    }

    /**
     * The part of the start before the licence check: the directories and the command line.
     * Returns false if the program ends here (help, version, a licence key set with no
     * configuration, an error).
     */
    boolean readArguments(String[] args) {
        initDirs(null);
        CommandLineOptions options = null;
        if (guiMode) {
            configFile = args.length > 0 ? args[0] : null;
        } else {
            handler = createCommandHandler();
            options = handler.parseOptions();
            options.parseCommandLine(args);
            if (options.isHelp()) {
                handler.onStop();
                return false;
            }
            if (options.isVersion()) {
                handler.onHelp();
                return false;
            }
            verbose = options.isVerbose();
            quiet = options.isQuiet();
            testOption = options.isTest();
            release = options.getRelease();
            configFile = options.getConfigFile();
            if (handleLicenseUpdate(options)) {
                run();
                onMessage("The license key has been updated.", false);
                if (configFile == null) {
                    return false;
                }
            }
            if (testOption) {
                // a test run builds into a temporary directory that is removed afterwards
                try {
                    testDirectory = Files.createTempDirectory(getProductName() + "-test").toFile();
                    options.setDestination(testDirectory.getPath());
                } catch (IOException e) {
                    handler.error("cannot create a temporary directory for the test run: " + e.getMessage());
                    return false;
                }
            }
            applyOptions(options);
        }
        configFile = normalizeConfigName(configFile);
        return true;
    }

    private void startGui() {
        initGui();
        onMessage(getSplashMessage(), true);
        ConfigContext config = null;
        if (configFile != null) {
            try {
                config = parseConfig(configFile);
            } catch (Exception e) {
                loadError = true;
                e.printStackTrace(System.err);
            }
        }
        if (config == null) {
            try {
                config = parseConfig(null);
            } catch (Exception e) {
                throw new RuntimeException("Cannot create a new " + (useTemplate() ? "configuration from the template" : "configuration"), e);
            }
        }
        postLoad(config);
        showMainWindow(config);
    }

    void compile() {
        if (configFile == null) {
            handler.fail("no configuration file given.");
            return;
        }
        if (!new File(configFile).isFile()) {
            handler.error("the configuration file " + configFile + " does not exist.");
            return;
        }
        ConfigContext config;
        try {
            config = parseConfig(configFile);
        } catch (IOException e) {
            handler.error("cannot read the configuration file " + configFile + ": " + e.getMessage());
            return;
        } catch (JDOMException e) {
            handler.error("the configuration file " + configFile + " is malformed: " + e.getMessage());
            return;
        } catch (RuntimeException e) {
            handler.error("cannot load the configuration file " + configFile + ": " + e.getMessage());
            return;
        }
        postLoad(config);
        if (testOption) {
            onMessage("Test run: the output is not kept.", false);
        }
        startTime = System.currentTimeMillis();
        try {
            prepareConfig(config);
            reportElapsed(formatSeconds(System.currentTimeMillis() - startTime), config);
        } finally {
            if (testDirectory != null) {
                deleteRecursively(testDirectory);
            }
        }
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * "12.3" for 12345 ms.
     */
    public static String formatSeconds(long millis) {
        return new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(millis / 1000.0);
    }

    /**
     * Sets the key given with -L. Returns true if the settings changed and must be saved.
     */
    protected boolean handleLicenseUpdate(CommandLineOptions options) {
        String key = options.getLicenseKey();
        if (key == null) {
            return false;
        }
        createConfigParser().setKey(key.trim());
        return true;
    }

    // ---- licence

    /**
     * Checks the licence key and calls the hook for each kind of problem; any problem puts the
     * program into restricted (evaluation) mode.
     */
    public void checkLicense() {
        int status = createConfigParser().check();
        restrictedMode = status != LicenseManager.VALID;
        switch (status) {
            case LicenseManager.VALID:
                break;
            case LicenseManager.NO_KEY:
                onNoLicenseKey();
                break;
            case LicenseManager.EXPIRED:
                onServerUnavailable();
                break;
            case LicenseManager.PREVIOUS_RELEASE:
                onUpgradeRequired();
                break;
            case LicenseManager.NEWER_RELEASE:
                onLicenseMismatch();
                break;
            case LicenseManager.WRONG_PRODUCT:
                onTrialExpired();
                break;
            default:
                onLicenseRevoked();
                break;
        }
    }

    /**
     * True while no valid licence key is in effect.
     */
    public boolean isRestrictedMode() {
        return restrictedMode;
    }

    /**
     * A licence problem that stops the program unless it is solved: on the command line the
     * message is printed and the program exits with status 1; in GUI mode the message is shown
     * (as an error if error is set) and the licence dialog asks for a key, after which the licence
     * is checked again. A null message only opens the dialog.
     */
    public void showLicenseError(String message, boolean error) {
        if (!guiMode) {
            if (message != null) {
                System.err.println(getProductName() + ": " + message);
            }
            System.exit(1);
            return;
        }
        if (message != null) {
            DialogHelper.showMessage(DialogHelper.getActiveWindow(), message, error ? DialogHelper.ERROR_MESSAGE : DialogHelper.INFORMATION_MESSAGE);
        }
        LicenseDialog dialog = createLicenseDialog();
        if (dialog == null || !dialog.showDialog()) {
            shutdown();
            return;
        }
        checkLicense();
    }

    // ---- messages (ProgressListener)

    public boolean isGuiMode() {
        return guiMode;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public boolean isQuiet() {
        return quiet;
    }

    public boolean isTestOption() {
        return testOption;
    }

    /**
     * Temporary build files are kept when the system property PRODUCT.preserve is true.
     */
    public boolean isPreserve() {
        return Boolean.getBoolean(getProductName() + ".preserve");
    }

    public boolean isDevelopment() {
        return development;
    }

    public boolean hasLoadError() {
        return loadError;
    }

    public String getConfigFile() {
        return configFile;
    }

    @Override
    public void onMessage(String message, boolean verboseOnly) {
        if (message == null || quiet || (verboseOnly && !verbose)) {
            return;
        }
        System.out.println(message);
    }

    @Override
    public void onProgress(String message, float progress) {
        if (verbose && message != null) {
            onMessage(message, true);
        }
    }

    @Override
    public void onStart(String message) {
        onMessage(message, false);
    }

    @Override
    public void onFinish(String message) {
        onMessage(message, false);
    }

    @Override
    public void onDone() {
    }

    // ---- directories

    /**
     * Finds the home directory; executablePath is the start executable in its bin directory, or
     * null to find it from the system property or the location of the classes.
     */
    protected void initDirs(File executablePath) {
        if (parent != null) {
            if (parent.appDir == null) {
                parent.initDirs(executablePath);
            }
            homeDir = parent.homeDir;
            appDir = parent.appDir;
            resourceDir = parent.resourceDir;
            configDir = parent.configDir;
            development = parent.development;
            return;
        }
        File home;
        String homeProperty = System.getProperty(getProductName() + ".home");
        if (executablePath != null) {
            home = executablePath.getAbsoluteFile().getParentFile().getParentFile();
        } else if (homeProperty != null) {
            home = new File(homeProperty);
        } else {
            File classesLocation = getClassesLocation();
            if (classesLocation != null && classesLocation.isFile()) {
                home = classesLocation.getAbsoluteFile().getParentFile().getParentFile();
            } else {
                development = true;
                home = new File(getAppFolderName()).getAbsoluteFile().getParentFile();
            }
        }
        homeDir = canonical(home);
        appDir = new File(homeDir, BIN_DIR_NAME);
        resourceDir = new File(homeDir, RESOURCE_DIR_NAME);
        configDir = development ? canonical(new File(getAppFolderName())) : new File(homeDir, CONFIG_DIR_NAME);
    }

    private File getClassesLocation() {
        CodeSource source = LauncherBase.class.getProtectionDomain().getCodeSource();
        if (source == null || source.getLocation() == null) {
            return null;
        }
        try {
            return new File(source.getLocation().toURI());
        } catch (URISyntaxException e) {
            try {
                return new File(URLDecoder.decode(source.getLocation().getPath(), "UTF-8"));
            } catch (UnsupportedEncodingException e1) {
                return null;
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static File canonical(File file) {
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            return file.getAbsoluteFile();
        }
    }

    private void ensureDirs() {
        if (appDir == null) {
            initDirs(null);
        }
    }

    public File getHomeDir() {
        ensureDirs();
        return homeDir;
    }

    /**
     * The bin directory with the start executables.
     */
    public File getAppDir() {
        ensureDirs();
        return appDir;
    }

    public File getResourceDir() {
        ensureDirs();
        return resourceDir;
    }

    public File getConfigDir() {
        ensureDirs();
        return configDir;
    }

    /**
     * The native launcher templates.
     */
    public File getTemplateDirectory() {
        return new File(getHomeDir(), TEMPLATES_DIR_NAME);
    }

    public File getSamplesDirectory() {
        return new File(getHomeDir(), getLauncherName());
    }

    /**
     * The directory last used in a file chooser for a configuration; at first the directory of
     * its file, or the user's home.
     */
    public File getProjectFile(ConfigContext config) {
        File dir = (File) lastDirectories.get(config);
        if (dir == null && config != null && config.getFile() != null) {
            dir = config.getFile().getAbsoluteFile().getParentFile();
        }
        return dir != null ? dir : new File(System.getProperty("user.home"));
    }

    public void setProjectFile(File directory, ConfigContext config) {
        if (directory != null && config != null) {
            lastDirectories.put(config, directory);
        }
    }

    // ---- web pages and end

    public static URL toUrl(String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(url, e);
        }
    }

    /**
     * Opens a page of the vendor's web site in the browser; parameters is the query string after
     * the target.
     */
    public void openRedirectUrl(String target, String parameters) {
        Util.showUrl(toUrl(REDIRECT_URL + target + (parameters == null || parameters.length() == 0 ? "" : "&" + parameters)));
    }

    /**
     * Saves the settings and ends the program.
     */
    public void shutdown() {
        run();
        System.exit(0);
    }
}
