/*
 * Turns a Project's settings into a table of numbered launcher properties. getProperties fills the
 * table on first call and then returns the cached map; buildProperties copies it into a Properties
 * object with the numbers as string keys. Filling runs basic, window, splash, then Java settings,
 * all through addProperty, so a later write to the same number replaces the earlier one.
 * Subclasses decide what counts as an absolute path and how paths are written for the launcher,
 * and may change value escaping and VM parameter formatting.
 */
package com.melmedor.compiler;

import com.app.splash.ConfigBase;
import com.app.splash.ExecutableConfig;
import com.app.splash.ExecutableMode;
import com.app.splash.JavaConfig;
import com.app.splash.MessageCatalog;
import com.app.splash.Project;
import com.app.splash.RuntimeType;
import com.app.splash.SplashSettings;
import com.melmedor.MelmedorApplication;
import com.torsara.config.ArchiveConfig;
import com.torsara.config.ClassPathConfig;
import com.torsara.config.DirectoryConfig;
import com.torsara.config.DirectoryLocation;
import com.torsara.config.EnvVarConfig;
import com.torsara.config.EnvVarLocation;
import com.torsara.config.FileEntry;
import com.torsara.config.LanguageSettings;
import com.torsara.config.LocationConfig;
import com.torsara.config.MessageConfig;
import com.torsara.config.MessageSetConfig;
import com.torsara.config.NamedConfig;
import com.torsara.config.RegistryLocation;
import com.torsara.config.ScanDirectoryConfig;
import com.torsara.config.SearchSequenceConfig;
import com.torsara.config.TextStyle;
import com.welneria.framework.license.LicenseKey;
import com.welneria.framework.license.StringTokenizerHelper;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.runtime.launcher.LauncherConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.regex.Matcher;

public abstract class LauncherPropertiesBuilder implements LauncherConstants {
  private static final String MESSAGE_PREFIX = "melmedor.";
  protected Project project;
  private RuntimeType context;
  private String appName;
  /**
   * Keys are Integer property numbers in a TreeMap, so entries come out in numeric order; null
   * until fillMessages runs.
   */
  private SortedMap messages;

  public LauncherPropertiesBuilder(Project project, RuntimeType context, String appName) {
    this.project = project;
    this.context = context;
    this.appName = appName;
  }

  /**
   * Builds only once; later project changes are not reflected in repeated calls.
   */
  public Map getProperties() throws BuildException2 {
    if (messages == null) {
      fillMessages();
    }
    return messages;
  }

  public Properties buildProperties() throws BuildException2 {
    Properties result = new Properties();

    for (Object object : getProperties().entrySet()) {
      Map.Entry entry = (Map.Entry) object;
      // Every stored value must be a String for this cast; each key becomes its decimal text, e.g.
      // 1002 becomes "1002".
      result.setProperty(entry.getKey().toString(), (String) entry.getValue());
    }
    return result;
  }

  protected void fillMessages() throws BuildException2 {
    // Starts from an empty map each time, so a direct call discards any earlier table.
    messages = new TreeMap();

    addBasicProperties();
    addWindowProperties();
    addSplashProperties();
    addJavaProperties();
  }

  private void addBasicProperties() throws BuildException2 {
    addProperty(101, resolve(project.getApplicationInfo().getApplicationName(true)));
    // Only the first character of the program name is stored, e.g. "m" for the default name.
    addProperty(2001, MelmedorApplication.programName.substring(0, 1));
    LicenseKey keyPair = context.getLicenseKey();
    // An unregistered key stores empty values for both the public key and the build date.
    if (keyPair.isUnregistered()) {
      addProperty(2000, "");
      addProperty(129, "", false);
    } else {
      String data = keyPair.getKey();
      // floating license keys are replaced by the original key
      if (data.startsWith("FLOAT:")) {
        data = keyPair.getOriginalKey();
      }
      // The public key and build date come from the helper parsing the key text; the build date is
      // stored without separator replacement.
      StringTokenizerHelper st = new StringTokenizerHelper(data);
      String publicKey = st.getPublicKey();
      String buildDate = st.getBuildDate();
      addProperty(2000, publicKey);
      addProperty(129, buildDate, false);
    }
  }

  private void addWindowProperties() throws BuildException2 {
    ExecutableConfig executableConfig = project.getExecutableConfig();

    // Redirection counts as on only when enabled and the target is not /dev/null, yet the target
    // path plus its mode suffix is written either way.
    addProperty(102, toFlag(executableConfig.isRedirectStderr() && !executableConfig.getStderrFile(true).equals("/dev/null")));
    addProperty(103, toLauncherPath(executableConfig.getStderrFile(true)) + executableConfig.getStderrMode().getSuffix(), false);

    addProperty(104, toFlag(executableConfig.isRedirectStdout() && !executableConfig.getStdoutFile(true).equals("/dev/null")));
    addProperty(105, toLauncherPath(executableConfig.getStdoutFile(true)) + executableConfig.getStdoutMode().getSuffix(), false);

    addProperty(106, toFlag(executableConfig.isFailOnStderrOutput()));

    ExecutableMode executableMode = executableConfig.getExecutableMode();
    String id = executableMode.getKey();
    // Only a service with automatic start type swaps its mode key for "4"; all other modes keep
    // their own key.
    if (executableMode == ExecutableMode.SERVICE && executableConfig.getServiceStartType() == ExecutableConfig.START_TYPE_AUTOMATIC) {
      id = "4";
    }
    addProperty(107, id);
    addProperty(149, executableConfig.getServiceDependencies(true));

    addProperty(10005, toFlag(executableConfig.isSingleInstance()));
    addProperty(158, toFlag(executableConfig.isGlobalSingleInstance()));
    addProperty(10007, toFlag(executableConfig.isSingleInstanceActivate()));
    addProperty(159, toFlag(Boolean.getBoolean("install4j.noInstallerTimeout")));
    addProperty(156, toFlag(executableConfig.isCheckConsoleParameter()));
    String workingDirectory;
    // When the working directory is not changed, the empty string is passed to toLauncherPath.
    if (executableConfig.isChangeWorkingDirectory()) workingDirectory = String.valueOf(executableConfig.getWorkingDirectory(true));
    else workingDirectory = "";
    addProperty(146, toLauncherPath(workingDirectory), false);
    addProperty(10003, toLauncherPath(executableConfig.getRelativeRootPath()), false);
    addProperty(150, executableConfig.getJreLocation(), false);
    addProperty(151, Integer.toString(executableConfig.getBuildStatus()));
    addProperty(153, toFlag(executableConfig.isDirty()));

    addFileProperties();

    addMessageProperties();
  }

  /**
   * The file count and a list of the names each followed by ';' are stored separately; for a.jar
   * and b.dll the list is "a.jar;b.dll;" and the count "2".
   */
  private void addFileProperties() throws BuildException2 {
    Collection files = collectFiles();

    StringBuffer buffer = new StringBuffer();
    for (Object file1 : files) {
      String file = (String) file1;
      buffer.append(file);
      buffer.append(";");
    }
    addProperty(2002, Integer.toString(files.size()));
    addProperty(2003, buffer.toString(), false);
  }

  private void addMessageProperties() throws BuildException2 {
    List messageList = collectMessages();
    if (messageList == null) throw new BuildException2("Message set not found.");
    for (Object aMessageList : messageList) {
      MessageConfig message = (MessageConfig) aMessageList;
      addMessage(message);
    }
  }

  /**
   * Only de, fr and en use the project's bundle; any other language falls back to English.
   * Embedded instances keep only keys with the "melmedor." prefix, while standalone instances keep
   * every key.
   */
  private List collectMessages() {
    List result = new ArrayList();
    LanguageSettings languageSettings = project.getApplicationInfo().getLocalization().getPrincipalLanguage();
    String lang = languageSettings.getLanguage();
    ResourceBundle bundle;
    if (lang.equals("de") || lang.equals("fr") || lang.equals("en")) {
      bundle = languageSettings.getBundle();
    } else {
      bundle = MessageCatalog.getInstance().getBundle("en");
    }

    for (Enumeration keys = bundle.getKeys(); keys.hasMoreElements();) {
      String s = (String) keys.nextElement();
      if (s.startsWith(MESSAGE_PREFIX) || !MelmedorApplication.markStart().isEmbedded()) {
        MessageConfig message = new MessageConfig(null, null);
        message.setId(s);
        message.setText(bundle.getString(s));

        result.add(resolveMessage(message));
      }
    }
    return result;
  }

  /**
   * The first entry in the executable's message set with an equal id replaces the bundle message;
   * with no message set, or no match, the bundle message is kept.
   */
  private MessageConfig resolveMessage(MessageConfig message) {
    MessageSetConfig messageSet = project.getExecutableConfig().getMessageSet();
    if (messageSet != null) {
      String id = message.getId();
      for (Object object : messageSet.getMessages()) {
        MessageConfig current = (MessageConfig) object;
        if (current.getId().equals(id)) return current;
      }
    }
    return message;
  }

  private void addMessage(MessageConfig message) throws BuildException2 {
    // Pipes become spaces and each %APPLICATION_NAME% becomes the resolved application name;
    // quoteReplacement keeps any '$' or '\' in that name literal.
    String messageText = replaceSeparators(message.getText()).replaceAll("%APPLICATION_NAME%", Matcher.quoteReplacement(project.getApplicationInfo().getApplicationName(true)));
    // The position in MESSAGE_IDS sets the key, e.g. the third id is stored under 1002. Embedded
    // mode matches ids with the "melmedor." prefix. The first match wins, and messages matching no id
    // are dropped.
    for (int i = 0; i < MESSAGE_IDS.length; i++) {
      String messageId = MESSAGE_IDS[i];
      if (MelmedorApplication.markStart().isEmbedded() && message.getId().equals(MESSAGE_PREFIX + messageId) || !MelmedorApplication.markStart().isEmbedded() && message.getId().equals(messageId)) {
        addProperty(1000 + i, messageText);
        break;
      }
    }
  }

  private void addSplashProperties() throws BuildException2 {
    SplashSettings splashSettings = project.getSplashSettings();

    addProperty(108, toFlag(splashSettings.getShow()));
    addProperty(145, toFlag(splashSettings.getAutoOff()));
    addProperty(147, toFlag(splashSettings.getAlwaysOnTop()));
    addProperty(141, String.valueOf(splashSettings.getWidth()));
    addProperty(142, String.valueOf(splashSettings.getHeight()));
    addProperty(10123, toFlag(splashSettings.isJava6SplashScreen()));

    // Each text line uses seven consecutive keys from its base: 10109 to 10115 for the status line
    // and 10116 to 10122 for the version line.
    addTextStyle(splashSettings.getStatusLine(), 10109);
    addTextStyle(splashSettings.getVersionLine(), 10116);
  }

  private void addTextStyle(TextStyle textStyle, int number) throws BuildException2 {
    addProperty(number, String.valueOf(textStyle.getXPosition()));
    addProperty(number + 1, String.valueOf(textStyle.getYPosition()));
    // The text is resolved against the project environment first, then %VERSION% is replaced by
    // appName.
    addProperty(number + 2, replaceVersion(resolve(textStyle.getText(true))));
    addProperty(number + 3, textStyle.getFont());
    addProperty(number + 4, String.valueOf(textStyle.getFontSize()));
    addProperty(number + 5, textStyle.getFontColor());
    addProperty(number + 6, String.valueOf(textStyle.getFontWeight()));
  }

  private String resolve(String s) {
    return project.getEnvironment().resolve(s);
  }

  private String replaceVersion(String text) {
    // With no appName, any %VERSION% stays in the text.
    if (appName == null) return text;
    return HtmlUtils.replaceAll(text, "%VERSION%", appName);
  }

  private void addJavaProperties() throws BuildException2 {
    JavaConfig javaConfig = project.getJavaConfig();
    addProperty(122, javaConfig.getMainClass(true));
    // VM parameters pass through the overridable formatVmParameters and, like the arguments, are
    // stored unescaped.
    addProperty(123, formatVmParameters(javaConfig.getVmParameters(true)), false);
    addProperty(124, javaConfig.getArguments(true), false);
    addProperty(125, toFlag(javaConfig.isAllowVMPassthroughParameters()));
    addProperty(126, javaConfig.getMinVersion(true));
    addProperty(127, javaConfig.getMaxVersion(true));
    addProperty(127, javaConfig.getMaxVersion(true));

    // Environment entries are joined with ';', each relative one is placed under the relative root
    // path, and the list is converted to launcher path syntax.
    addProperty(10004, toLauncherPath(resolvePathList(javaConfig.getEnvironment().join(";"))), false);
    addProperty(152, javaConfig.getPreferredVM().trim());

    addProperty(130, toFlag(javaConfig.isAllowBetaVM()));
    addProperty(131, toFlag(javaConfig.isJdkOnly()));

    addSearchSequenceProperties();
    addClassPathProperties();
  }

  /**
   * Each search entry becomes a marker letter, optional text and ';': a registry entry gives "Y;",
   * a directory gives B if recursive or R, then its resolved path, and an environment variable
   * gives E plus its name. Any other entry type is skipped.
   */
  private void addSearchSequenceProperties() throws BuildException2 {
    SearchSequenceConfig search = project.getJavaConfig().getJreSearch();
    StringBuffer buffer = new StringBuffer();
    for (Object object : search.getEntries()) {
      ConfigBase item = (ConfigBase) object;
      if (item instanceof RegistryLocation) appendMarker(buffer, 'Y');
      else if (item instanceof DirectoryLocation) {
        DirectoryLocation location = (DirectoryLocation) item;
        appendLocation(buffer, (DirectoryLocation) item, location.isRecursive() ? 'B' : 'R');
      } else if (item instanceof EnvVarLocation)
        appendNamed(buffer, (EnvVarLocation) item, 'E');
    }
    addProperty(128, buffer.toString(), false);
  }

  /**
   * Each entry becomes a marker letter, a fail-on-error flag, a path or variable name, and ';'; a
   * directory entry that fails on error gives "D1" plus its resolved path. The first matching type
   * decides the marker, and types that match none are skipped.
   */
  private void addClassPathProperties() throws BuildException2 {
    ClassPathConfig classPathConfig = project.getJavaConfig().getJvmSettings();
    StringBuffer buffer = new StringBuffer();
    for (Object object : classPathConfig.getEntries()) {
      ConfigBase item = (ConfigBase) object;
      if (item instanceof ScanDirectoryConfig)
        appendFileEntry(buffer, (ScanDirectoryConfig) item, 'S');
      else if (item instanceof DirectoryConfig)
        appendFileEntry(buffer, (DirectoryConfig) item, 'D');
      else if (item instanceof ArchiveConfig) {
        // Archives are listed here only for non-TYPE_EXECUTABLE builds; for TYPE_EXECUTABLE,
        // collectFiles lists their file names instead.
        if (project.getExecutableConfig().getType() != ExecutableConfig.TYPE_EXECUTABLE) appendFileEntry(buffer, (ArchiveConfig) item, 'A');
      } else if (item instanceof EnvVarConfig) appendEnvVar(buffer, (EnvVarConfig) item, 'E');
    }
    addProperty(121, buffer.toString(), false);
  }

  private void appendFileEntry(StringBuffer buffer, FileEntry entry, char marker) {
    buffer.append(marker);
    buffer.append(toFlag(entry.isFailOnError()));
    buffer.append(toLauncherPath(resolvePath(entry.resolve(project.getApplicationInfo().getBaseDirectory()))));
    buffer.append(';');
  }

  private void appendEnvVar(StringBuffer buffer, EnvVarConfig entry, char marker) {
    buffer.append(marker);
    buffer.append(toFlag(entry.isFailOnError()));
    buffer.append(entry.getName(true));
    buffer.append(';');
  }

  private void appendNamed(StringBuffer buffer, NamedConfig entry, char marker) {
    buffer.append(marker);
    buffer.append(entry.getName(true));
    buffer.append(';');
  }

  private void appendLocation(StringBuffer buffer, LocationConfig entry, char marker) {
    buffer.append(marker);
    buffer.append(toLauncherPath(resolvePath(entry.resolve(project.getApplicationInfo().getBaseDirectory()))));
    buffer.append(';');
  }

  private void appendMarker(StringBuffer buffer, char marker) {
    buffer.append(marker);
    buffer.append(';');
  }

  protected void addProperty(int number, String value) throws BuildException2 {
    addProperty(number, value, true);
  }

  /**
   * With checkValidity the value goes through escapeValue; callers pass false for paths, lists and
   * key data, which are then stored exactly as given. The int number is boxed to an Integer key.
   */
  protected void addProperty(int number, String value, boolean checkValidity) throws BuildException2 {
    messages.put(number, checkValidity ? escapeValue(value) : value);
  }

  /**
   * Flags are the strings "1" and "0", which the class path entries also embed after their marker
   * letter.
   */
  protected String toFlag(boolean value) {
    return value ? "1" : "0";
  }

  /**
   * Pieces are split on ';', resolved one by one and rejoined with ';' and no trailing separator;
   * empty pieces disappear because StringTokenizer skips them. Example: "a;;b" becomes
   * "<root>/a;<root>/b" when neither piece is absolute.
   */
  private String resolvePathList(String list) {
    StringTokenizer st = new StringTokenizer(list, ";");
    StringBuffer result = new StringBuffer();
    while (st.hasMoreTokens()) {
      String s = st.nextToken();
      result.append(resolvePath(s));
      if (st.hasMoreTokens()) {
        result.append(';');
      }
    }
    return result.toString();
  }

  private String resolvePath(String aPath) {
    // Absolute paths and paths starting with "${" or "%" are returned unchanged; any other path is
    // placed under the executable's relative root path, e.g. lib under root gives root/lib.
    if (isAbsolutePath(aPath) || aPath.startsWith("${") || aPath.startsWith("%")) return aPath;
    return new File(project.getExecutableConfig().getRelativeRootPath(), aPath).getPath();
  }

  protected abstract boolean isAbsolutePath(String aPath);

  protected abstract String toLauncherPath(String path);

  /**
   * Default escaping only replaces each '|' with a space; subclasses may add more.
   */
  protected String escapeValue(String value) {
    return replaceSeparators(value);
  }

  protected String formatVmParameters(String parameters) {
    return parameters;
  }

  private String replaceSeparators(String value) {
    return value.replace('|', ' ');
  }

  protected LinkedList collectFiles() {
    LinkedList result = new LinkedList();

    // The two runtime support files are listed only for a standalone instance whose project
    // bundles a runtime.
    if (!MelmedorApplication.markStart().isEmbedded() && project.getJavaConfig().isBundleRuntime()) {
      result.add("exe4jlib.jar");
      result.add("i4jdel.exe");
    }

    // For TYPE_EXECUTABLE each archive on the class path contributes only its file name, e.g.
    // lib/app.jar gives app.jar.
    if (project.getExecutableConfig().getType() == ExecutableConfig.TYPE_EXECUTABLE) {
      for (Object object : project.getJavaConfig().getJvmSettings().getEntries()) {
        if (object instanceof ArchiveConfig) {
          ArchiveConfig archiveConfig = (ArchiveConfig) object;
          result.add(new File(archiveConfig.resolve(project.getApplicationInfo().getBaseDirectory())).getName());
        }
      }
    }

    for (Object o : project.getFileSettings().getUnextractableFiles()) {
      LocationConfig location = (LocationConfig) o;
      File file = new File(location.getLocation(true).trim());
      // A directory contributes each direct child as name\child with a backslash, e.g. data\a.txt;
      // anything else contributes its own name.
      if (file.isDirectory()) {

        File[] children = file.listFiles();
        for (File aChildren : children) {
          result.add(file.getName() + "\\" + aChildren.getName());
        }
      } else {
        result.add(file.getName());
      }
    }
    return result;
  }
}
