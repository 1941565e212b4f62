/*
 * Runs the program either as a command-line compiler or as a GUI wizard, as one shared instance
 * built on LauncherBase. createInstance or createEmbeddedInstance must run first, since markStart
 * only returns the stored instance and yields null before that. The LauncherBase overrides carry
 * the work: applyOptions records the output directory and strict license mode, parseConfig loads a
 * Project, postLoad reports overrides, prepareConfig compiles through ExeBuilder, and
 * showMainWindow opens the wizard. Every license hook funnels into showLicenseMessage, whose
 * output depends on the mode set by applyOptions.
 */
package com.melmedor;

import com.welneria.framework.ApplicationSupport;
import com.welneria.framework.gui.GuiUtils;
import com.welneria.framework.license.LicenseDialog;
import com.welneria.framework.license.LicenseKey;
import com.melmedor.compiler.BuildException2;
import com.melmedor.compiler.ExeBuilder;
import com.app.splash.ConfigContext;
import com.app.splash.IdentityValueResolver;
import com.app.splash.Project;
import com.app.splash.ProjectContextHolder;
import com.app.splash.RuntimeType;
import com.app.splash.license.LicenseFrame;
import com.melmedor.wizard.ConfigWizard;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jdom.JDOMException;

public class MelmedorApplication extends LauncherBase {
  private static final String APP_NAME = "melmedor.appname";
  private static final String DEMO_NAME = "demo";

  /**
   * Fixed once by the static block below; used in usage, version and license messages and, by its
   * first letter only, in the launcher properties.
   */
  public static String programName;

  public static final String buildDate = "2014-09-11";
  public static final String buildNumber = "4491";
  public static final String versionString = "4.6.1";

  static {
    // When this system property is set, its value replaces the program name shown in usage,
    // version and license messages; otherwise "melmedor" is used.
    String appName = System.getProperty(APP_NAME);
    if (appName != null) {
      programName = appName;
    } else {
      programName = "melmedor";
    }
  }

  public static final URL websiteUrl;
  public static final URL trialUrl;

  static {
    websiteUrl = toUrl("http://www.product.example");
    trialUrl = toUrl("http://www.vendor.example/redir?product=melmedor&target=trial");
  }


  /**
   * Null until createInstance or createEmbeddedInstance runs; a second creation attempt through
   * either method throws.
   */
  private static MelmedorApplication instance;

  /**
   * True only in a non-GUI run with -x; routes license problems to showLicenseError instead of a
   * plain message.
   */
  private boolean evalMode;
  /**
   * Assigned in showMainWindow and read by ShowWizardTask and quitOnLicenseLoss, so both need the
   * main window to have been shown.
   */
  ConfigWizard wizard;

  /**
   * Command-line entry: an incompatible JDK ends the JVM with status 1; otherwise a non-GUI
   * instance is created, started with the arguments, and the JVM exits with 0.
   */
  public static void parseArgs(String[] args) {
    if (GuiUtils.isIncompatibleJdk()) {
      System.err.println("Incompatible JDK. Please use a 1.6 JDK or higher.");
      System.exit(1);
    }
    createInstance(false);
    instance.start(args);
    System.exit(0);
  }

  /**
   * Only returns the shared instance without starting anything; it is null if no instance was
   * created yet.
   */
  public static MelmedorApplication markStart() {
    return instance;
  }

  /**
   * Unlike createInstance, leaves the ApplicationSupport instance alone; links the new instance to
   * a parent launcher and marks it embedded, which narrows message keys and bundled files in
   * LauncherPropertiesBuilder.
   */
  public static void createEmbeddedInstance(boolean guiMode, LauncherBase parent) {
    if (instance != null) throw new RuntimeException("Application has already been created");
    instance = new MelmedorApplication(guiMode);
    instance.setParent(parent);
    // Must come after construction, because the constructor resets embedded to false.
    instance.embedded = true;
  }

  /**
   * Installs MelmedorHelpProvider as the ApplicationSupport instance, then creates the singleton;
   * throws if one already exists.
   */
  public static void createInstance(boolean guiMode) {
    if (instance != null) throw new RuntimeException("Application has already been created");
    ApplicationSupport.setInstance(new MelmedorHelpProvider());
    instance = new MelmedorApplication(guiMode);
  }

  /**
   * Destination from the parsed options; null when none was given, and postLoad then stays silent
   * about it.
   */
  private String outputDirectory = null;
  private boolean embedded;

  public MelmedorApplication(boolean guiMode) {
    super(guiMode);
    this.embedded = false;
  }

  public String getOutputDirectory() {
    return outputDirectory;
  }

  public boolean isEmbedded() {
    return embedded;
  }

  @Override
  public boolean isPreserve() {
    return super.isPreserve();
  }

  @Override
  protected LicenseKey getContext() {
    return ProjectContextHolder.getInstance().getLicenseKey();
  }

  @Override
  protected String getLauncherName() {
    return DEMO_NAME;
  }

  @Override
  protected void postLoad(ConfigContext config) {
    Project project = (Project)config;
    // A release value, when set, overwrites the product version in the loaded project's version
    // info.
    if (release != null) {
      project.getExecutableConfig().getVersionInfo().setProductVersion(release);
      onMessage("Overriding application version with "+release, true);
    }

    if (outputDirectory != null) {
      onMessage("Overriding output directory for executable with "+outputDirectory, true);
    }
  }

  @Override
  protected void prepareConfig(ConfigContext configContext) {
    Project project = (Project)configContext;
    ExeBuilder exeBuilder = new ExeBuilder(project, this);
    // Build failures and interruptions are reported through the handler's error method instead of
    // being rethrown, so this method returns normally either way.
    try {
      exeBuilder.compile();
    } catch (BuildException2 e) {
      handler.error("compilation failed. Reason: "+e.getMessage());
    } catch (InterruptedException e) {
      handler.error("compilation was interrupted.");
    }
  }

  @Override
  protected CommandLineHandler createCommandHandler() {
    return new MelmedorCommandLine();
  }

  @Override
  protected String getSplashMessage() {
    return "Opening wizard ...";
  }

  @Override
  protected void initGui() {
    MelmedorResources.initialize();
  }

  @Override
  protected void showMainWindow(ConfigContext context) {
    wizard = new ConfigWizard();
    wizard.setConfiguration((Project)context);
    // Showing is deferred to the Swing event dispatch thread; ShowWizardTask reads the wizard
    // field assigned just above.
    SwingUtilities.invokeLater(new ShowWizardTask(this));
  }

  @Override
  protected void reportElapsed(String elapsed, ConfigContext configContext) {
    Project project = (Project)configContext;
    onMessage("Compiled executable for "+ project.getApplicationInfo().getApplicationName(false)+" in "+elapsed+" seconds.", false);
  }

  @Override
  public void run() {
    try {
      ProjectContextHolder.getInstance().store();
    } catch (Exception e) {
      e.printStackTrace(System.err);
    }
  }

  @Override
  protected RuntimeType getLicenseManager() {
    return ProjectContextHolder.getInstance();
  }

  /**
   * Strict license mode applies only without a GUI and with -x. The cast requires options built by
   * MelmedorCommandLine.
   */
  @Override
  protected void applyOptions(CommandLineOptions options) {
    outputDirectory = options.getDestination();
    evalMode = !isGuiMode() && ((MelmedorOptions)options).isRequireLicense();
  }

  @Override
  protected String getAppFolderName() {
    return "test/melmedor/config";
  }

  @Override
  protected List getDialogOptions() {
    return MelmedorResources.windowIcons;
  }

  @Override
  protected LicenseDialog createLicenseDialog() {
    return new LicenseFrame();
  }

  @Override
  protected String getProductName() {
    return "melmedor";
  }

  @Override
  protected boolean useTemplate() {
    return false;
  }

  @Override
  protected ConfigContext parseConfig(String fileName) throws IOException, JDOMException {
    return Project.load(fileName, new IdentityValueResolver());
  }

  @Override
  protected void onNoLicenseKey() {
    // Passes false, so outside strict mode no unregistered-mode suffix is added.
    showLicenseMessage("Unregistered evaluation version", false);
  }

  @Override
  protected void onLicenseRevoked() {
    showLicenseMessage("The supplied license is invalid.", true);
  }

  @Override
  protected void onServerUnavailable() {
    showLicenseMessage("The license has expired.", true);
  }

  @Override
  protected void onUpgradeRequired() {
    showLicenseMessage("The supplied license is for a previous version of melmedor.", true);
  }

  @Override
  protected void onLicenseMismatch() {
    showLicenseMessage("The supplied license is for a newer version of melmedor.", true);
  }

  @Override
  protected void onTrialExpired() {
    showLicenseMessage("The supplied license is for another product.", true);
  }

  /**
   * In strict mode the text gets instructions for entering a key and goes to showLicenseError;
   * otherwise it is printed through onMessage, with " Entering unregistered mode." appended only
   * when error is true. Example: onLicenseRevoked without -x prints "The supplied license is
   * invalid. Entering unregistered mode."
   */
  private void showLicenseMessage(String message, boolean error) {
    if (evalMode) {
      showLicenseError(message + " Please run the command line executable with the -L [license key] option" +
                       " or open the " + programName + " wizard to enter a license key.", false);
    } else {
      onMessage(message  + (error ? " Entering unregistered mode." : ""), false);
    }
  }

  /**
   * In GUI mode shows a notice and calls canDiscardChanges on the wizard, so the wizard must
   * exist; otherwise it only prints a message. Both paths end the JVM with status 0.
   */
  public void quitOnLicenseLoss() {
    if (isGuiMode()) {
      MelmedorResources.showMessage(wizard, "Contact with the license server has been lost.\n"+programName+" will now save your project and quit.", JOptionPane.OK_OPTION);
      wizard.canDiscardChanges();
    } else {
      markStart().onMessage("License server is offline.", false);
    }
    System.exit(0);
  }
}
