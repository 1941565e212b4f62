/*
 * Expands "${compiler:name}" placeholders in build-time text and resolves "${i18n:key}"
 * placeholders against the principal language bundle. A name is looked up first among user-defined
 * variables, where per-media-file and global overrides apply, then among built-in names computed
 * from the project and the current media file, and finally as an "env." environment variable. Each
 * value found is expanded again, so variables may refer to other variables, while a stack of names
 * being expanded detects cycles. setMediaFileContext fills the name registry and picks which
 * override map applies, so it must run before media-specific names are used. A set of reported
 * texts keeps each text to one progress message until clear or setMediaFileContext resets it.
 */
package com.install4j.config;

import com.melmedor.ProgressListener;
import com.app.splash.ValueResolver;
import com.app.splash.SplashException;
import com.install4j.Install4JApplication;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.config.variable.BaseVariable;
import com.install4j.config.variable.ClassVariable;
import com.install4j.config.variable.Variable;
import com.install4j.config.variable.VariableDescriptor;
import com.install4j.media.LauncherCompiler;
import com.install4j.archive2.Messages2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds per-build state: the current media file, the registered variables, the override maps, the
 * date and time snapshot, the stack of names being expanded and the texts already reported to the
 * progress listener.
 */
public class VariableResolver extends ValueResolver {
  /**
   * Built-in names compared in getBuiltinValue; a few of them also appear in the launcher
   * descriptor list.
   */
  public final static String launcherDirectoryVariable = "sys.launcherDirectory";
  public final static String jvmHomeVariable = "sys.jvmHome";
  public final static String pathlistSeparatorVariable = "sys.pathlistSeparator";
  public final static String tempDirVariable = "sys.tempDir";
  public final static String versionVariable = "sys.version";
  public final static String shortNameVariable = "sys.shortName";
  public final static String fullNameVariable = "sys.fullName";
  public final static String publisherVariable = "sys.publisher";
  public final static String publisherUrlVariable = "sys.publisherUrl";
  public final static String setNameVariable = "sys.setName";
  public final static String platformVariable = "sys.platform";
  public final static String languageIdVariable = "sys.languageId";
  public final static String withJreVariable = "sys.withJre";
  public final static String dateVariable = "sys.date";
  public final static String timeVariable = "sys.time";
  public final static String javaMinVersionVariable = "sys.javaMinVersion";
  public final static String javaMaxVersionVariable = "sys.javaMaxVersion";
  public final static String install4jHomeVariable = "sys.install4jHome";
  public final static String applicationIdVariable = "sys.applicationId";
  public final static String updatesUrlVariable = "sys.updatesUrl";
  /**
   * Has no descriptor in the compiler list below, yet getBuiltinValue still resolves it, and
   * computes it at each lookup rather than fixing it at build start.
   */
  public final static String currentYearVariable = "sys.currentYear";

  /**
   * Shared prefix of both sys.languageId help texts; the compiler and installer entries each
   * append their own clause.
   */
  private final static String languageIdHelp = "The 2-letter ISO 639 code (see <a href=\"http://www.loc.gov/standards/iso639-2/php/code_list.php\">http://www.loc.gov/standards/iso639-2/php/code_list.php</a>)";

  /**
   * Unmodifiable descriptor lists built once in the static block; each *Names list holds the
   * labels of its descriptor list in the same order.
   */
  public final static List compilerVariables;
  public final static List compilerVariableNames;
  /**
   * Holds only sys.languageId; getValue consults the override maps for a built-in value only when
   * the name is in this list.
   */
  public final static List languageVariableNames;
  public final static List installerVariables;
  public final static List installerVariableNames;
  /**
   * Group labels passed to ClassVariable; programGroupLabel nests under the installer-state label
   * with a "/" separator, giving "Installer application state/Program group".
   */
  private final static String windowsGroupLabel = "Windows-only system properties";
  private final static String crossPlatformGroupLabel = "Cross-platform system properties";
  private final static String sourceAndTargetGroupLabel = "Source and Target";
  private final static String installerStateGroupLabel = "Installer application state";
  private final static String programGroupLabel = installerStateGroupLabel + "/Program group";
  /**
   * Shared by the installer and the launcher descriptors of sys.pathlistSeparator.
   */
  private final static String pathlistSeparatorDescription = "The platform-dependent separator for lists of directories. On Windows, this is a semicolon (\";\"), on Unix a colon (\":\").";
  public final static List launcherVariables;
  public final static List launcherVariableNames;

  static {
    // Help entries for build-time names; every name here has a branch in getBuiltinValue that
    // yields its value.
    List compilerList = Arrays.asList(new BaseVariable[]{
        new BaseVariable("sys.version", "The version of your application as configured under General Settings->Application Info."),
        new BaseVariable("sys.shortName", "The short name of your application as configured under General Settings->Application Info."),
        new BaseVariable("sys.fullName", "The full name of your application as configured under General Settings->Application Info."),
        new BaseVariable("sys.publisher", "The publisher of your application as configured under General Settings->Application Info."),
        new BaseVariable("sys.publisherUrl", "The publisher URL of your application as configured under General Settings->Application Info."),
        new BaseVariable("sys.setName", "The display name in the install4j IDE of the currently compiled media file as configured in the Media section. If the default name of the media file is not suitable, you can rename the media file."),
        new BaseVariable("sys.platform", "The platform descriptor of the currently compiled media file. One of \"windows\", \"linux\", \"unix\", \"macos\". The value of this variable depends on your choice in the platform step of the media file wizard."),
        new BaseVariable("sys.languageId", languageIdHelp + " for the principal language of the installer. This variable can be overridden on the command line or the ant task which is useful if you build different installers for different languages."),
        new BaseVariable("sys.withJre", "A variable that contains \"_with_jre\" if a JRE is statically bundled with a media file and the empty string if not. This is useful if media files with and without JRE are built."),
        new BaseVariable("sys.date", "The current date in the format <tt>YYYYMMDD</tt> (e.g. \"20090910\")." + "The value is set at the start of a build and will not change during a single build."),
        new BaseVariable("sys.time", "The current time in the format <tt>HHMMSS</tt> (e.g. \"153012\") where HH is the hour in 24-hour format, MM is the minute " +
            "and SS is the second. The value is set at the start of a build and will not change during a single build."),
        new BaseVariable("sys.javaMinVersion", "The minimum Java version as configured under General Settings->Java Version"),
        new BaseVariable("sys.javaMaxVersion", "The maximum Java version as configured under General Settings->Java Version"),
        new BaseVariable("sys.install4jHome", "The installation directory of the install4j IDE."),
        new BaseVariable("sys.applicationId", "The application ID as configured under Installer->Update Options"),
        new BaseVariable("sys.updatesUrl", "The URL where auto updaters can download the update descriptor file <tt>updates.xml</tt> as configured under Installer->Auto-Update Options. This variable is usually used in the \"Update descriptor URL\" property of a \"Check for update\" action."),
    });

    // Arrays.asList is fixed-size but still allows set, so the wrapper is what makes the public
    // list read-only.
    compilerVariables = Collections.unmodifiableList(compilerList);
    // namesOf collects getLabel of each descriptor, so the names list follows the order of the
    // descriptors.
    compilerVariableNames = namesOf(compilerList);
    languageVariableNames = Collections.unmodifiableList(Arrays.asList(languageIdVariable));

    // Descriptors of names filled in at install time; among them only sys.version and
    // sys.languageId have a branch in getBuiltinValue, and that branch gives the build-time value.
    // The third argument is a group label, and some entries also pass Boolean.class.
    List installerList = Arrays.asList(new ClassVariable[]{
        new ClassVariable("sys.installationDir", "The installation directory for the current installation. The value of this variable can change in the installer " +
            "as the user selects an installation directory in the \"Installation directory\" screen or the installation directory is set via <tt>context.setInstallationDirectory(File installationDirectory)</tt>." +
            "<p>Note that for single bundle installers on Mac OS X, the installation directory is usually just <i><tt>/Applications</tt></i>, not a separate subdirectory.</p>", sourceAndTargetGroupLabel),
        new ClassVariable("sys.contentDir", "The directory that holds the installed files. " +
            "On Windows, Linux and Unix, this is the same as the installation directory. " +
            "For single bundle installers on Mac OS X, this is <i><tt>[Bundle name].app/Contents/Resources/app/</tt></i>. " +
            "To reference an installed file in a cross-platform way, use this variable and not sys.installationDir.", sourceAndTargetGroupLabel),
        new ClassVariable("sys.mediaFile", "The path of your media file. Not available for uninstallers.<p>On Windows and Unix this is the same as sys.installerFile." +
            " On Mac OS X, this is the path to the DMG file. If you want to reference the installer file, use sys.installerFile instead.</p>", sourceAndTargetGroupLabel),
        new ClassVariable("sys.mediaDir", "The path of the directory where your installer file is located. Not available for uninstallers.<p>On Windows and " +
            "Unix this is the same as sys.installerDir. On Mac OS X, this is the directory where the DMG file is located. " +
            "If you want to reference files inside the DMG file, use sys.installerDir instead.</p>", sourceAndTargetGroupLabel),
        new ClassVariable("sys.installerFile", "The path of your installer file. Not available for uninstallers.<p>On Windows and Unix this is the same as sys.mediaFile." +
            " On Mac OS X, this is the path to the installer inside the mounted DMG. If you want to reference the DMG file, use sys.mediaFile instead.</p>", sourceAndTargetGroupLabel),
        new ClassVariable("sys.installerDir", "The path of the directory where your installer file is located. Not available for uninstallers.<p>On Windows and " +
            "Unix this is the same as sys.mediaDir. On Mac OS X, this is the path into the mounted DMG. " +
            "If you want to reference files in the same directory as the DMG file, use sys.mediaDir instead.</p>", sourceAndTargetGroupLabel),
        new ClassVariable("sys.resourceDir", "The directory where the resource files are present that have been configured on the Installer->Custom Code &amp; Resources tab.", installerStateGroupLabel),
        new ClassVariable("sys.installationTypeId", "The ID of the selected installation type. This is only relevant if the \"Installation Type\" screen has been added to the installer. The value is <tt>null</tt> as long as no installation type has been selected.",
            installerStateGroupLabel),
        new ClassVariable("sys.version", "For installers, the version of your application as configured under General Settings->Application Info." +
            " In that case, the variable yields the same value as the compiler variable of the same name. For custom installer applications, the" +
            " installed version,which might not be the same as the version for which the custom installer application was originally compiled.", installerStateGroupLabel),
        new ClassVariable("sys.logFile", "The full path to the currently used log file. This is a path in the <tt>TEMP</tt> directory. For installers, this changes after the \"Install Files\" action, when the log file " +
            "is moved to a path in the installation directory.", installerStateGroupLabel),
        new ClassVariable("sys.responseFile", "If a response file is supplied with a <tt>-varfile</tt> command line argument, the full path to the response file. If no response file is used, " +
            "the variable value is <tt>null</tt>.", installerStateGroupLabel),
        new ClassVariable("sys.preferredJre", "The home directory of the JRE that will be used by the installed launchers. This variable will only be set after the " +
            "\"Install files\" action has run. It will be the same as <tt>System.getProperty(\"java.home\")</tt> or the <tt>sys.javaHome</tt> installer variable unless a bundled JRE (shared or non-shared) " +
            "has been installed. This variable is not available in the uninstaller or custom installer applications, use the <tt>sys.javaHome</tt> directory there.", installerStateGroupLabel),
        new ClassVariable("sys.languageId", languageIdHelp + " for the actual language of the installer. For fixed-language installers, " +
            "this is the same as the compiler variable of the same name. For multi-language installers, the value is determined at runtime.", installerStateGroupLabel),
        new ClassVariable("sys.programGroupDisabled", "If the user has disabled program group creation on the \"Standard program group\" screen. " +
            "This applies to both the Windows program group and the Linux/Unix launcher link directory selection. " +
            "If no \"Standard program group\" screen is present, the variable value will be <tt>null</tt>.", programGroupLabel, Boolean.class),
        new ClassVariable("sys.programGroupName", "The name of the program group that user has selected on the \"Standard program group\" screen. " +
            "If no program group has been selected, the variable value will be <tt>null</tt>. Only set in Windows installers.", programGroupLabel),
        new ClassVariable("sys.programGroupDir", "The directory that has been selected as the program group. This is the full path to the " +
            "actual location of the program group, not just the name of the program group. " +
            "If no program group has been selected, the variable value will be <tt>null</tt>. Only set in Windows installers.", programGroupLabel),
        new ClassVariable("sys.programGroupAllUsers", "If the user has selected to create menu entries for all users on the \"Standard program group\" screen. " +
            "If no \"Standard program group\" screen is present, the variable value will be <tt>null</tt>. Only set in Windows installers.", programGroupLabel, Boolean.class),
        new ClassVariable("sys.symlinkDir", "The name of the directory for launcher links that user has selected on the \"Standard program group\" screen. " +
            "If no program group has been selected, the variable value will be <tt>null</tt>. Only set in Linux/Unix installers.", programGroupLabel),
        new ClassVariable("sys.fileSeparator", "The platform-dependent separator for directories in a file path. On Windows, this is a backslash (\"\\\"), on Unix a forward slash (\"/\").", crossPlatformGroupLabel),
        new ClassVariable("sys.pathlistSeparator", pathlistSeparatorDescription, crossPlatformGroupLabel),
        new ClassVariable("sys.userHome", "The user home directory, typically something like <i><tt>C:\\Documents and Settings\\$USER</tt></i> " +
            "on Windows or <i><tt>/home/$USER</tt></i> on Unix platforms.", crossPlatformGroupLabel),
        new ClassVariable("sys.userName", "The user account name.", crossPlatformGroupLabel),
        new ClassVariable("sys.workingDir", "The working directory. For the installer, this is the temporary directory that the installer was extracted to.", crossPlatformGroupLabel),
        new ClassVariable("sys.tempDir", "The temporary directory of the operating system. On all supported platforms, this is the value of the <tt>TEMP</tt> environment variable.", crossPlatformGroupLabel),
        new ClassVariable("sys.javaHome", "The Java home directory of the currently used JRE.", crossPlatformGroupLabel),
        new ClassVariable("sys.javaVersion", "The Java version of the currently used JRE.", crossPlatformGroupLabel),
        new ClassVariable("sys.confirmedUpdateInstallation", "If the user has confirmed an update installation on top of a previous installation. If a previous installation is detected, the " +
            "\"Welcome\" screen asks the user whether to perform an update installation or choose another installation directory. The result of that question is saved to this variable. " +
            "If the \"Welcome screen is not shown, this variable is not set and <tt>Context#getBooleanVariable(...)</tt> returns false for this variable.", crossPlatformGroupLabel, Boolean.class),
        new ClassVariable("sys.windowsDir", "The Windows installation directory, typically <i><tt>C:\\Windows</tt></i>.", windowsGroupLabel),
        new ClassVariable("sys.system32Dir", "The system32 directory of your Windows installation, typically <i><tt>C:\\Windows\\system32</tt></i>.", windowsGroupLabel),
        new ClassVariable("sys.commonDir", "The common files directory of your Windows installation, typically <i><tt>C:\\Program Files\\Common Files</tt></i>.", windowsGroupLabel),
        new ClassVariable("sys.programFilesDir", "The directory in your Windows installation where programs are installed, typically something like <i><tt>C:\\Program Files</tt></i>.", windowsGroupLabel),
        new ClassVariable("sys.programDataDir", "The directory where applications can save data that is not specific to particular users. " +
            "A typical path is <i><tt>C:\\Documents and Settings\\All Users\\Application Data</i></tt> on Windows XP and earlier " +
            "or \n<i><tt>C:\\ProgramData</i></tt> on Windows Vista and later.", windowsGroupLabel),
        new ClassVariable("sys.desktopDir", "The directory used to physically store file objects on the desktop. " +
            "A typical path is <i><tt>C:\\Documents and Settings\\[user name]\\Desktop</i></tt> on Windows XP and earlier " +
            "or <i><tt>C:\\Users\\[user name]\\Desktop</i></tt> on Windows Vista and later.", windowsGroupLabel),
        new ClassVariable("sys.startMenuDir", "The directory containing Start menu items. " +
            "A typical path is <i><tt>C:\\Documents and Settings\\[user name]\\Start Menu</i></tt> on Windows XP and earlier " +
            "or <i><tt>C:\\Users\\[user name]\\AppData\\Roaming\\Microsoft\\Windows\\Start Menu</i></tt> on Windows Vista and later.", windowsGroupLabel),
        new ClassVariable("sys.programsDir", "The directory that contains the user's program groups. The groups are themselves file system directories. " +
            "A typical path is <i><tt>C:\\Documents and Settings\\[user name]\\Start Menu\\Programs</i></tt> on Windows XP and earlier " +
            "or <i><tt>C:\\Users\\[user name]\\AppData\\Roaming\\Microsoft\\Windows\\Start Menu\\Programs</i></tt> on Windows Vista and later.", windowsGroupLabel),
        new ClassVariable("sys.startupDir", "The directory that corresponds to the user's Startup program group. " +
            "The system starts these programs whenever any user logs onto Windows NT or starts Windows 95. " +
            "A typical path is <i><tt>C:\\Documents and Settings\\[user name]\\Start Menu\\Programs\\Startup</i></tt> on Windows XP and earlier " +
            "or <i><tt>C:\\Users\\[user name]\\AppData\\Roaming\\Microsoft\\Windows\\Start Menu\\Programs\\Startup</i></tt> on Windows Vista and later.", windowsGroupLabel),
        new ClassVariable("sys.sendToDir", "The directory that contains Send To menu items. " +
            "A typical path is <i><tt>C:\\Documents and Settings\\[user name]\\SendTo</i></tt> on Windows XP and earlier " +
            "or <i><tt>C:\\Users\\[user name]\\AppData\\Roaming\\Microsoft\\Windows\\SendTo</i></tt> on Windows Vista and later.", windowsGroupLabel),
        new ClassVariable("sys.fontsDir", "The folder that contains fonts. A typical path is <i><tt>C:\\Windows\\Fonts</i></tt>.", windowsGroupLabel),
        new ClassVariable("sys.appdataDir", "The directory that serves as a common repository for application-specific data. " +
            "A typical path is <i><tt>C:\\Documents and Settings\\[user name]\\Application Data</i></tt> or " +
            "<i><tt>C:\\Users\\[user name]\\AppData\\Roaming</i></tt> on Windows Vista and later.", windowsGroupLabel),
        new ClassVariable("sys.docsDir", "The directory used to physically store a user's common repository of documents. " +
            "A typical path is <i><tt>C:\\Documents and Settings\\[user name]\\My Documents</i></tt> on Windows XP and earlier " +
            "or <i><tt>C:\\Users\\[user name]\\Documents</i></tt> on Windows Vista and later.", windowsGroupLabel),
        new ClassVariable("sys.templatesDir", "The directory that serves as a common repository for document templates. " +
            "A typical path is <i><tt>C:\\Documents and Settings\\[user name]\\Templates</i></tt> on Windows XP and earlier " +
            "or <i><tt>C:\\Users\\[user name]\\AppData\\Roaming\\Microsoft\\Windows\\Templates</i></tt> on Windows Vista and later.", windowsGroupLabel),
        new ClassVariable("sys.favoritesDir", "The directory that serves as a common repository for the user's favorite items. " +
            "A typical path is <i><tt>C:\\Documents and Settings\\[user name]\\Favorites</i></tt> on Windows XP and earlier " +
            "or <i><tt>C:\\Users\\[user name]\\Favorites</i></tt> on Windows Vista and later.", windowsGroupLabel),
        new ClassVariable("sys.localAppdataDir", "The user-specific directory that serves as a data repository for local applications. " +
            "A typical path is <i><tt>C:\\Documents and Settings\\[user name]\\Local Settings\\Application Data</i></tt> on Windows XP and earlier " +
            "or <i><tt>C:\\Users\\[user name]\\AppData\\Local</i></tt> on Windows Vista and later.", windowsGroupLabel),                
        new ClassVariable("sys.programGroupDir", "The directory of the program group that will be or was created by the \"Create standard program group\" action. " +
            "If this action is not present, the value will be <tt>null</tt>. The value of this variable can change in the installer as the user selects a program group on the \"Create program group\" screen.",
            windowsGroupLabel),
    });

    installerVariables = Collections.unmodifiableList(installerList);
    installerVariableNames = namesOf(installerList);

    // Four descriptors of names a launcher fills in when it runs; none of them has a branch in
    // getBuiltinValue.
    List launcherList = Arrays.asList(new BaseVariable[]{
        new BaseVariable("sys.launcherDirectory",
            "The directory in which your launcher has been installed at runtime."),
        new BaseVariable("sys.jvmHome",
            "The home directory of the JVM that your launcher is running with. This is useful to put JAR files from the JRE into your boot classpath. The \"home directory\" is the directory that contains the \"bin\" directory of the JRE."),
        new BaseVariable("sys.pathlistSeparator", pathlistSeparatorDescription),
        new BaseVariable("sys.tempDir", "The temporary directory for the current user."),
    });
    launcherVariables = Collections.unmodifiableList(launcherList);
    launcherVariableNames = namesOf(launcherList);
  }

  /**
   * Copies the label of each VariableDescriptor into a read-only list of the same size; all three
   * descriptor lists pass through here, and an element that is not a VariableDescriptor raises
   * ClassCastException.
   */
  private static List namesOf(List compilerList) {
    List names = new ArrayList(compilerList.size());
    for (Iterator iterator = compilerList.iterator(); iterator.hasNext();) {
      VariableDescriptor variableDescriptor = (VariableDescriptor)iterator.next();
      names.add(variableDescriptor.getLabel());
    }
    return Collections.unmodifiableList(names);
  }

  /**
   * Lets getValue fall back to the process environment: "env.HOME" reads the variable HOME once
   * the five-character prefix is cut off.
   */
  private final static String envPrefix = "env.";

  /**
   * Captures the name between "${compiler:" and the first "}", so "${compiler:sys.version}" gives
   * "sys.version". Because of the +, "${compiler:}" is not matched and stays in the text as it is.
   */
  private final static Pattern compilerVariablePattern = Pattern.compile("\\$\\{compiler:([^\\}]+)\\}");
  /**
   * Same shape for "${i18n:key}"; used only by resolveChecked.
   */
  private final static Pattern i18nVariablePattern = Pattern.compile("\\$\\{i18n:([^\\}]+)\\}");

  /**
   * Keyed by a media file's displayed id for media-specific overrides and by null for overrides of
   * every media file; each value maps variable names to Variable objects. While it is null no
   * override is applied.
   */
  private Map overrideMaps;

  /**
   * Filled by setMediaFileContext and consulted only while a media file context is set.
   */
  private Map variablesByName = new HashMap();
  private ProjectConfig2 applicationContext;
  /**
   * Null outside a media-file build; built-ins such as sys.platform then throw, and substitute
   * sends no replacement messages.
   */
  private LauncherCompiler mediaFileContext;
  /**
   * Texts already reported to the progress listener since the last reset, so a text resolved many
   * times yields one message.
   */
  private Set replacedStrings = new HashSet();
  /**
   * Used only by refreshDates, so sys.date holds the start day of the build and not the day of
   * each lookup.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
  /**
   * HH is the hour from 00 to 23, so the hour after midnight prints as 00, e.g. "000512". yyyyMMdd
   * always gives eight digits.
   */
  private SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
  /**
   * Snapshots set by refreshDates; sys.date and sys.time return these, so all uses in one build
   * agree even when the build runs past midnight.
   */
  private String dateString;
  private String timeString;

  /**
   * Names being expanded right now, outermost first; getValue pushes before the lookup and pops in
   * finally, so the stack is empty again after each top-level call, even one that throws.
   */
  private Stack replacementStack = new Stack();
  /**
   * Must be set before substitute runs with a media file context, because substitute calls
   * onMessage on it without a null check.
   */
  private ProgressListener progressListener;

  /**
   * Takes the date and time snapshot at once, so sys.date and sys.time are defined before clear is
   * ever called; no media file context is set yet.
   */
  public VariableResolver(ProjectConfig2 appl) {
    this.applicationContext = appl;
    refreshDates();
  }

  /**
   * Rebuilds the registry: project compiler variables go in first and media file variables second,
   * so a media variable with the same name replaces the project one in the HashMap. The reported
   * set is reset too, so each text is reported again for the new media file.
   */
  public void setMediaFileContext(LauncherCompiler mediaFileContext) {
    this.mediaFileContext = mediaFileContext;
    variablesByName.clear();
    replacedStrings.clear();
    registerVariables(applicationContext.getApplicationsSection().getCompilerVariables().getVariables());
    // With null, only project variables are registered, and findVariable then scans the project
    // list directly instead of the registry.
    if (mediaFileContext != null) {
      registerVariables(mediaFileContext.getMediaFile().getVariableList().getVariables());
    }
  }

  /**
   * Starts a new build: date and time are taken anew and no text counts as reported yet.
   */
  public void clear() {
    replacedStrings.clear();
    replacementStack.clear();
    refreshDates();
  }

  // Receives the messages about replaced variables during a build.
  public ProgressListener getProgressListener() {
    return progressListener;
  }

  public void setProgressListener(ProgressListener progressListener) {
    this.progressListener = progressListener;
  }

  public Map getOverrideMaps() {
    return overrideMaps;
  }

  /**
   * Takes effect on the next lookup, since findVariable and findOverride read the maps on every
   * call and nothing derived from them is cached.
   */
  public void setOverrideMaps(Map overrideMaps) {
    this.overrideMaps = overrideMaps;
  }

  @Override
  public String resolve(final String text) throws SplashException {
    // Plain expansion: backslashes in values are inserted as they are.
    return substitute(text, false);
  }

  @Override
  public String resolveChecked(final String text) throws SplashException {
    // Only ${i18n:...} placeholders are replaced here; ${compiler:...} placeholders pass through
    // unchanged. With key "title" mapped to "Setup", "${i18n:title} 2" becomes "Setup 2".
    Matcher matcher = i18nVariablePattern.matcher(text);
    StringBuffer sb = new StringBuffer();
    while (matcher.find()) {
      String key = matcher.group(1);
      String translated = findMessage(key);
      if (translated == null) {
        // The first undefined key aborts the whole text; no partial result is returned.
        throw new SplashException("The i18n key '" + key + "' has not been defined.");
      }
      // quoteReplacement keeps "$" and "\" in a message literal; without it appendReplacement
      // would read "$1" as a group reference.
      matcher.appendReplacement(sb, Matcher.quoteReplacement(translated));
    }
    matcher.appendTail(sb);
    return sb.toString();
  }

  // The message of the principal language, or null for an undefined key.
  private String findMessage(String key) {
    // Looks up the principal language on every call, so a change to the language settings is seen
    // without a reset.
    ResourceBundle bundle = applicationContext.getApplicationsSection().getLanguageConfig().getPrincipalLanguage().getBundle();
    return bundle.containsKey(key) ? bundle.getString(key) : null;
  }

  @Override
  public String resolveStrict(final String text) throws SplashException {
    // Same expansion, but each backslash in a value is doubled, so a value "C:\dir" is inserted as
    // "C:\\dir".
    return substitute(text, true);
  }

  /**
   * Replaces each ${compiler:name} by getValue's fully expanded value and keeps the rest of the
   * text; an undefined or cyclic name throws SplashException from getValue, so no partial text is
   * returned. With escape true the backslashes of each value are doubled before insertion.
   */
  public String substitute(final String text, boolean escape) throws SplashException {
    Matcher matcher = compilerVariablePattern.matcher(text);
    StringBuffer sb = new StringBuffer();
    // Texts reported in this call are collected here and added to replacedStrings only after the
    // loop; adding at once would make the contains check fail for the second and later
    // placeholders of the same text. So "${compiler:a}-${compiler:b}" gives two messages the first
    // time and none after.
    Set replacedStringCandidates = null;
    while (matcher.find()) {
      String variableName = matcher.group(1);
      String value = getValue(text, variableName);
      if (escape) {
        value = escapeBackslashes(value);
      }
      if (value != null) {
        ProgressListener progressListener = getProgressListener();
        // A message is sent only during a media-file build and only while this text has not been
        // reported since the last reset.
        if (mediaFileContext != null && !replacedStrings.contains(text)) {
          progressListener.onMessage(Messages2.decorateTip("replaced variable '" + variableName + "' with '" + value + "' in string '" + text + "'"), true);
          if (replacedStringCandidates == null) {
            replacedStringCandidates = new HashSet();
          }
          replacedStringCandidates.add(text);
        }
        // The value goes in literally; quoting stops "$" or "\" in the value from being read as
        // group syntax.
        matcher.appendReplacement(sb, Matcher.quoteReplacement(value));
      }
    }
    if (replacedStringCandidates != null) {
      replacedStrings.addAll(replacedStringCandidates);
    }
    // appendTail copies the text after the last match, so a text with no placeholder comes back
    // unchanged.
    matcher.appendTail(sb);
    return sb.toString();
  }

  /**
   * Doubles each backslash and copies every other character; the early return gives back the same
   * String when there is nothing to double.
   */
  public static String escapeBackslashes(String input) {
    if (input.indexOf('\\') == -1) {
      return input;
    }
    StringBuilder sb = new StringBuilder();
    for (int i=0; i<input.length(); i++) {
      char c = input.charAt(i);
      if (c == '\\') {
        sb.append('\\');
        sb.append('\\');
      } else {
        sb.append(c);
      }
    }

    return sb.toString();
  }

  /**
   * Builds a fresh map from each registered name to its fully expanded value, with overrides
   * applied since getValue looks the name up again; the name also serves as the context text in
   * error messages. Before setMediaFileContext the map is empty, and it never lists built-ins or
   * environment variables. One undefined or cyclic reference throws and no map is returned.
   */
  public Map getVariableMap() {
    Map map = new HashMap();
    for (Iterator iterator = variablesByName.values().iterator(); iterator.hasNext();) {
      Variable v = (Variable)iterator.next();
      map.put(v.getName(false), getValue(v.getName(false), v.getName(false)));
    }
    return map;
  }

  /**
   * True for a registered, project or global override variable, or for a built-in with a non-null
   * value, which includes an empty sys.withJre; "env." names are not counted. Built-ins that need
   * a media file throw here instead of returning false when none is set; SplashException is
   * unchecked, since getBuiltinValue calls a method throwing it without declaring it.
   */
  @Override
  public boolean containsKey(String key) {
    if (findVariable(key) != null) {
      return true;
    }
    return getBuiltinValue("", key) != null;
  }

  /**
   * Resolves one name and expands its value; originalValue is used only in error messages. Lookup
   * order is cycle check, user variable with overrides, built-in value, then the environment when
   * the value is still null.
   */
  @Override
  public String getValue(final String originalValue, String s) throws SplashException {
    // If a = "${compiler:b}" and b = "${compiler:a}", expanding a pushes a, expanding b pushes b,
    // and b's value then asks for a, which is on the stack, giving "Replacement stack: a,b". The
    // check comes before the push, so the repeated name is never pushed.
    if (replacementStack.contains(s)) {
      StringBuilder message = new StringBuilder(errorPrefix(originalValue) + "recursive replacement of variable '" + s + "'. Replacement stack: ");
      for (Iterator it = replacementStack.iterator(); it.hasNext();) {
        String replacement = (String) it.next();
        message.append(replacement);
        if (it.hasNext()) {
          message.append(",");
        }
      }
      throw new SplashException(message.toString());
    }
    try {
      replacementStack.push(s);
      String value;
      Variable variable = findVariable(s);
      if (variable != null) {
        value = variable.getValue();
      } else {
        value = getBuiltinValue(originalValue, s);
        // Reached only when findVariable found nothing, which already covers the global override
        // map, so in effect this lets a media-file-specific override replace the built-in language
        // id.
        if (languageVariableNames.contains(s)) {
          Variable override = findOverride(s);
          if (override != null) {
            value = override.getValue();
          }
        }
      }
      // The environment is tried only when the name has no other value, so a variable or built-in
      // named "env.X" takes precedence; an empty built-in value is not null and is kept.
      if (value == null) {
        if (s.startsWith(envPrefix)) {
          // System.getenv returns null for an unset variable, so an unknown "env." name falls
          // through to the undefined-variable error below.
          value = System.getenv(s.substring(envPrefix.length()));
        }
      }
      if (value == null) {
        throw new SplashException(errorPrefix(originalValue) + "the variable '" + s + "' has not been defined."); 
      }
      // Expanded again with the name still on the stack, so nested ${compiler:...} references work
      // and cycles are caught; a = "${compiler:b}/x" with b = "y" yields "y/x".
      return resolve(value);
    } finally {
      // Popping in finally keeps the stack balanced when a lookup throws, so a later call does not
      // report a false cycle.
      replacementStack.pop();
    }
  }

  /**
   * Without a media file, scans the project compiler variables; with one, uses the registry. An
   * unknown name falls back to the global null-key override map only, so a name defined solely in
   * a media-specific override map is not found here.
   */
  private Variable findVariable(String s) {
    Variable variable;
    if (mediaFileContext == null) {
      variable = findDefaultVariable(s);
    } else {
      variable = findMediaFileVariable(s);
    }
    if (variable == null && overrideMaps != null) {
      // fall back to the global override map stored under the null key
      Map overrideMap = (Map)overrideMaps.get(null);
      if (overrideMap != null) {
        variable = (Variable)overrideMap.get(s);
      }
    }
    return variable;
  }

  /**
   * Linear scan of the project list on each call; the first match wins, and applyOverride may swap
   * it for a global override, since no media file is set on this path.
   */
  private Variable findDefaultVariable(String s) {
    for (Iterator iterator = applicationContext.getApplicationsSection().getCompilerVariables().getVariables().iterator(); iterator.hasNext();) {
      Variable variable = (Variable)iterator.next();
      if (variable.getName(false).equals(s)) {
        return applyOverride(variable, s);
      }
    }
    return null;
  }

  private Variable findMediaFileVariable(String s) {
    // Null when the name is not registered; applyOverride passes null through unchanged.
    return applyOverride((Variable)variablesByName.get(s), s);
  }

  /**
   * Overrides only replace names that already have a variable; for a null v the result stays null.
   */
  private Variable applyOverride(Variable v, String s) {
    if (v != null && overrideMaps != null) {
      Variable override = findOverride(s);
      if (override != null) {
        return override;
      }
    }
    return v;
  }

  /**
   * Checks the global map first and the current media file's map second, so a media-specific entry
   * wins over a global one: global version to V1 with media version to V2 gives V2. containsKey
   * makes a name mapped to null count as present, so such a media entry yields null even over a
   * global value.
   */
  private Variable findOverride(String s) {
    Variable variable = null;
    if (overrideMaps != null) {
      Map overrideMap = (Map) overrideMaps.get(null);
      if (overrideMap != null && overrideMap.containsKey(s)) {
        variable = (Variable) overrideMap.get(s);
      }
      if (mediaFileContext != null) {
        // The media map is chosen by the displayed id of the current media file.
        overrideMap = (Map) overrideMaps.get(mediaFileContext.getMediaFile().getDisplayedId());
        if (overrideMap != null && overrideMap.containsKey(s)) {
          variable = (Variable) overrideMap.get(s);
        }
      }
    }
    return variable;
  }

  /**
   * One branch per built-in name; an unknown name gives null so getValue can try the environment.
   * Values come from the application section, the installer section, the current media file, the
   * date snapshot or the clock. sys.platform, sys.withJre and sys.setName need a media file and
   * throw without one.
   */
  private String getBuiltinValue(String originalValue, String s) {
    ProjectConfig appl = applicationContext.getApplicationsSection();
    if (s.equals(platformVariable)) {
      requireMediaFileContext(originalValue, platformVariable);
      return mediaFileContext.getFileSuffix();
    } else if (s.equals(languageIdVariable)) {
      // sys.languageId never throws: without a media file it falls back to the principal language
      // of the project.
      if (mediaFileContext == null) {
        return applicationContext.getApplicationsSection().getLanguageConfig().getPrincipalLanguage().getLanguage();
      } else {
        return mediaFileContext.getLocalization().getLanguage();
      }
    } else if (s.equals(withJreVariable)) {
      requireMediaFileContext(originalValue, withJreVariable);
      InstallerMediaConfig m = mediaFileContext.getMediaFile();
      // "_with_jre" only when both JRE source checks report a bundled JRE. Otherwise the empty string.
      return m.getJreSource().hasIncludedJre() && m.getJreSource().isBundled() ? "_with_jre" : "";
    } else if (s.equals(versionVariable)) {
      return appl.getVersion(false);
    } else if (s.equals(shortNameVariable)) {
      return appl.getShortName(false);
    } else if (s.equals(fullNameVariable)) {
      return appl.getApplicationName(false);
    } else if (s.equals(publisherVariable)) {
      return appl.getPublisher(false);
    } else if (s.equals(publisherUrlVariable)) {
      return appl.getPublisherWeb(false);
    } else if (s.equals(setNameVariable)) {
      requireMediaFileContext(originalValue, setNameVariable);
      return mediaFileContext.getMediaFile().getName(false);
    } else if (s.equals(dateVariable)) {
      return dateString;
    } else if (s.equals(timeVariable)) {
      return timeString;
    } else if (s.equals(javaMinVersionVariable)) {
      return appl.getJavaMinVersion(false);
    } else if (s.equals(javaMaxVersionVariable)) {
      return appl.getJavaMaxVersion(false);
    } else if (s.equals(currentYearVariable)) {
      // Read from the clock on every lookup, unlike sys.date and sys.time.
      return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    } else if (s.equals(install4jHomeVariable)) {
      return Install4JApplication.getInstance().getHomeDirectory().getPath();
    } else if (s.equals(applicationIdVariable)) {
      return appl.getApplicationId(false);
    } else  if (s.equals(updatesUrlVariable)) {
      // Comes from the installer section, not from the application section like the other project
      // values.
      return applicationContext.getInstallerSection().getAutoUpdateDescriptorUrl(false);
    }
    return null;
  }

  /**
   * Guard for built-ins that read mediaFileContext; it throws before the null context could be
   * dereferenced.
   */
  private void requireMediaFileContext(String originalValue, String varName) throws SplashException {
    if (mediaFileContext == null) {
      throw new SplashException(errorPrefix(originalValue) + "the variable " + varName + " can only be used in a media-file specific context.");
    }
  }

  /**
   * Shared prefix of all error messages so each names the text being processed; getVariableMap
   * passes the variable name here.
   */
  private String errorPrefix(String originalValue) {
    return "When trying to process '" + originalValue + "': ";
  }

  /**
   * Later entries with the same name replace earlier ones, so the registry keeps the last.
   */
  private void registerVariables(List variables) {
    for (Iterator iterator = variables.iterator(); iterator.hasNext();) {
      Variable variable = (Variable)iterator.next();
      variablesByName.put(variable.getName(false), variable);
    }
  }

  /**
   * Both strings come from one Date, so sys.date and sys.time describe the same instant. It is
   * public, so a caller can renew the snapshot without clearing the reported texts.
   */
  public void refreshDates() {
    Date now = new Date();
    dateString = dateFormat.format(now);
    timeString = timeFormat.format(now);
  }
}
