/*
 * Holds the settings of one launcher and serves them to the build, to the XML project file and to
 * an HTML summary report. A launcher is either external, pointing at an existing file, or
 * generated; for a generated one a Project object carries the executable, Java and splash
 * settings, while three sub-configs hold the Unix script fragment, the Info.plist fragment and the
 * vmoptions setup. The firing setters raise a property-change event before storing, and
 * writeAttributes and readAttributes share one attribute order that branches on the external flag.
 * The Java version limits, company name and product version come from the project-wide
 * applications section, and per-launcher version overrides are looked up in the environment.
 */
package com.install4j.config.fragment;

import com.app.splash.ConfigContext;
import com.app.splash.ExecutableConfig;
import com.app.splash.ExecutableMode;
import com.app.splash.ExecutionLevel;
import com.app.splash.JavaConfig;
import com.app.splash.JavaLaunchSettings;
import com.app.splash.JavaRuntimeSettings;
import com.app.splash.JavaSettingsOverride;
import com.app.splash.Project;
import com.app.splash.ProjectContext;
import com.app.splash.SplashSettings;
import com.app.splash.ValueResolver;
import com.torsara.config.SearchSequenceConfig;
import com.torsara.config.TextStyle;
import com.torsara.config.VersionInfoConfig;
import com.melmedor.wizard.dialogs.classpath.EntryCellRenderer;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.config.CustomIdConfig;
import com.install4j.config.ProjectConfig2;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.launcher2.LauncherIconEditor;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.archive2.InstallerPaths;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.jdom.Element;

/**
 * Each Project this class creates gets this object in three of its four constructor arguments, and
 * the overridden methods further down (file, Java version limits, JRE search, company name) are
 * what this class offers through the interfaces it implements.
 */
public class LauncherConfig extends CustomIdConfig implements ProjectContext, JavaLaunchSettings, JavaSettingsOverride {

  /**
   * Passed to the superclass constructor by both constructors below.
   */
  public static final String LAUNCHER_ID = "launcher";

  /**
   * These names serve both as XML attribute or element names in writeAttributes and readAttributes
   * and as property names in change events, so renaming one means values saved under the old name
   * are no longer found and their defaults are used instead.
   */
  public static final String CUSTOM_SCRIPT = "customScript";
  public static final String INFO_PLIST = "infoPlist";
  public static final String EXTERNAL = "external";
  public static final String MENU_NAME = "menuName";
  public static final String EXCLUDE_FROM_MENU = "excludeFromMenu";
  public static final String UNIX_MODE = "unixMode";
  public static final String ICNS_FILE = "icnsFile";
  public static final String MAC_BUNDLE_IDENTIFIER = "macBundleIdentifier";
  public static final String CUSTOM_MAC_BUNDLE_IDENTIFIER = "customMacBundleIdentifier";
  public static final String ICON_IMAGE_FILES = "iconImageFiles";
  public static final String FILE = "file";
  public static final String PATH = "path";
  public static final String SWT_APP = "swtApp";
  public static final String FILESET = "fileset";
  public static final String MAC_BUNDLE_BINARY = "macBundleBinary";
  public static final String ADD_MAC_ENTITLEMENTS = "addMacEntitlements";
  public static final String MAC_ENTITLEMENTS_FILE = "macEntitlementsFile";
  public static final String EXTERNAL_FILE = "externalFile";
  /**
   * Default value of macBundleBinary.
   */
  public static final String JAVA_APPLICATION_STUB = "JavaApplicationStub";

  /**
   * When true, only externalFile describes the executable, and the generated-launcher settings are
   * neither written nor read.
   */
  private boolean external = false;
  /**
   * Carries the executable, Java and splash settings of a generated launcher, and is bound to this
   * launcher when it is created.
   */
  private Project executableConfig;
  
  private String icnsFile = "";
  private boolean customMacBundleIdentifier = false;
  private String macBundleIdentifier = "";
  /**
   * Stored as path strings; getIconImageFiles and setIconImageFiles convert to and from File
   * objects at the boundary.
   */
  private List iconImageFiles = new ArrayList();
  private boolean swtApp = false;
  private String fileset = "";
  private String externalFile = "";
  /**
   * Unix permission string in octal notation, here owner read/write/execute and read/execute for
   * the others.
   */
  private String unixMode = "755";
  private boolean excludeFromMenu = false;
  private String menuName = "";
  private String macBundleBinary = JAVA_APPLICATION_STUB;
  private boolean addMacEntitlements = false;
  private String macEntitlementsFile = "";

  /**
   * Plain fields: their setters fire no event, and writeAttributes and readAttributes do not touch
   * them.
   */
  private boolean extraFlag = false;
  private boolean otherFlag = false;

  private CustomFragment customScript;
  private CustomFragment infoPlistFragment;
  private VmOptionsConfig vmOptions;
  /**
   * Built lazily by getLauncher and never rebuilt afterwards.
   */
  private JavaRuntimeSettings cachedLauncherConfig;
  
  /**
   * Builds a fresh Project bound to this launcher, plus empty fragment and vmoptions configs; the
   * context must be a ProjectConfig2, because its variable set is read through a cast.
   */
  public LauncherConfig(ConfigContext context) {
    super(context, LAUNCHER_ID);

    executableConfig = new Project(this, this, ((ProjectConfig2)context).getVariableSet(), this);
    customScript = new CustomFragment(context);
    infoPlistFragment = new CustomFragment(context);
    vmOptions = new VmOptionsConfig(context);
  }

  /**
   * Uses the given Project and script fragment as passed, so the caller's objects become this
   * launcher's state; only the Info.plist fragment and the vmoptions config are created here.
   */
  public LauncherConfig(ConfigContext context, Project executableConfig, CustomFragment customScript) {
    super(context, LAUNCHER_ID);

    this.executableConfig = executableConfig;
    this.customScript = customScript;
    infoPlistFragment = new CustomFragment(context);
    vmOptions = new VmOptionsConfig(context);
  }

  @Override
  public void setId(String id) {
    super.setId(id);
  }

  /**
   * Registers one listener on this object and on the three sub-configs, so an edit inside the
   * script, Info.plist or vmoptions settings reaches the same listener; removeChangeListener has
   * to undo all four registrations.
   */
  public void addChangeListener(PropertyChangeListener l) {
    addPropertyChangeListener(l);
    customScript.addPropertyChangeListener(l);
    infoPlistFragment.addPropertyChangeListener(l);
    vmOptions.addPropertyChangeListener(l);
  }

  public void removeChangeListener(PropertyChangeListener l) {
    removePropertyChangeListener(l);
    customScript.removePropertyChangeListener(l);
    infoPlistFragment.removePropertyChangeListener(l);
    vmOptions.removePropertyChangeListener(l);
  }

  @Override
  public void reset() {
    super.reset();

    // The sub-configs are reset together with the base state, because they are saved as part of
    // this launcher.
    customScript.reset();
    infoPlistFragment.reset();
    vmOptions.reset();
  }

  @Override
  public File getFile() {
    // Returns the file of the surrounding context rather than a path of its own.
    return getContext().getFile();
  }

  public boolean isExternal() {
    return external;
  }

  // The launcher asks Windows for administrator rights when it starts.
  public boolean isRequireAdmin() {
    return executableConfig.getExecutableConfig().getExecutionLevel() == ExecutionLevel.REQUIRE_ADMINISTRATOR;
  }

  public void setExternal(boolean external) {
    // The event is raised while the field still holds the old value, and only then is the field
    // updated; the other firing setters keep the same order.
    firePropertyChange(EXTERNAL, this.external, external);
    this.external = external;
  }

  public String getExternalFile(boolean resolve) {
    // With resolve true the stored text goes through the inherited resolve; with false the raw
    // text is returned as entered.
    return resolve(externalFile, resolve);
  }

  public void setExternalFile(String externalFile) {
    firePropertyChange(EXTERNAL_FILE, this.externalFile, externalFile);
    this.externalFile = externalFile;
  }

  public boolean isExcludeFromMenu() {
    return excludeFromMenu;
  }

  public void setExcludeFromMenu(boolean excludeFromMenu) {
    firePropertyChange(EXCLUDE_FROM_MENU, this.excludeFromMenu, excludeFromMenu);
    this.excludeFromMenu = excludeFromMenu;
  }

  public String getUnixMode() {
    return unixMode;
  }

  public void setUnixMode(String unixMode) {
    firePropertyChange(UNIX_MODE, this.unixMode, unixMode);
    this.unixMode = unixMode;
  }

  public String getMenuName(boolean resolve) {
    return resolve(menuName, resolve);
  }

  public void setMenuName(String menuName) {
    firePropertyChange(MENU_NAME, this.menuName, menuName);
    this.menuName = menuName;
  }

  public boolean isCustomMacBundleIdentifier() {
    return customMacBundleIdentifier;
  }

  public void setCustomMacBundleIdentifier(boolean customMacBundleIdentifier) {
    firePropertyChange(CUSTOM_MAC_BUNDLE_IDENTIFIER, this.customMacBundleIdentifier, customMacBundleIdentifier);
    this.customMacBundleIdentifier = customMacBundleIdentifier;
  }

  public String getMacBundleIdentifier(boolean resolve) {
    return resolve(macBundleIdentifier, resolve);
  }

  public void setMacBundleIdentifier(String macBundleIdentifier) {
    firePropertyChange(MAC_BUNDLE_IDENTIFIER, this.macBundleIdentifier, macBundleIdentifier);
    this.macBundleIdentifier = macBundleIdentifier;
  }

  public Project getExecutableConfig() {
    return executableConfig;
  }

  public String getIcnsFile(boolean resolve) {
    return resolve(icnsFile, resolve);
  }

  public void setIcnsFile(String icnsFile) {
    firePropertyChange(ICNS_FILE, this.icnsFile, icnsFile);
    this.icnsFile = icnsFile;
  }

  public boolean isAddMacEntitlements() {
    return addMacEntitlements;
  }

  public void setAddMacEntitlements(boolean addMacEntitlements) {
    firePropertyChange(ADD_MAC_ENTITLEMENTS, this.addMacEntitlements, addMacEntitlements);
    this.addMacEntitlements = addMacEntitlements;
  }

  public String getMacEntitlementsFile(boolean resolve) {
    // When resolving, a disabled entitlements option yields an empty string even if a path is
    // stored, whereas an unresolved read always returns the stored path; for example, with
    // addMacEntitlements false and path "app.entitlements", the result is "" for true and
    // "app.entitlements" for false.
    return resolve && !addMacEntitlements ? "" : resolve(macEntitlementsFile, resolve);
  }

  public void setMacEntitlementsFile(String macEntitlementsFile) {
    firePropertyChange(MAC_ENTITLEMENTS_FILE, this.macEntitlementsFile, macEntitlementsFile);
    this.macEntitlementsFile = macEntitlementsFile;
  }

  public String getMacBundleBinary(boolean resolve) {
    return resolve(macBundleBinary, resolve);
  }

  public void setMacBundleBinary(String macBundleBinary) {
    firePropertyChange(MAC_BUNDLE_BINARY, this.macBundleBinary, macBundleBinary);
    this.macBundleBinary = macBundleBinary;
  }

  public boolean isSwtApp() {
    return swtApp;
  }

  public void setSwtApp(boolean swtApp) {
    firePropertyChange(SWT_APP, this.swtApp, swtApp);
    this.swtApp = swtApp;
  }

  public String getFileset() {
    return fileset;
  }

  public void setFileset(String fileset) {
    firePropertyChange(FILESET, this.fileset, fileset);
    this.fileset = fileset;
  }
 
  public List getIconImageFiles() {
    // Builds a new list of File objects on each call, so changes to the returned list do not reach
    // this launcher.
    List result = new ArrayList(iconImageFiles.size());
    for (Iterator iterator = iconImageFiles.iterator(); iterator.hasNext();) {
      String path = (String)iterator.next();
      result.add(new File(path));
    }
    return result;
  }

  public void setIconImageFiles(List iconImageFiles) {
    // Each element of the argument must be a File, or the cast throws ClassCastException; only the
    // paths are kept.
    List stringList = new ArrayList(iconImageFiles.size());
    for (Iterator iterator = iconImageFiles.iterator(); iterator.hasNext();) {
      File file = (File)iterator.next();
      stringList.add(file.getPath());
    }
    // The event carries the old and new string lists, not File lists.
    firePropertyChange(ICON_IMAGE_FILES, this.iconImageFiles, stringList);
    this.iconImageFiles = stringList;
  }

  public CustomFragment getCustomScript() {
    return customScript;
  }

  public CustomFragment getInfoPlist() {
    return infoPlistFragment;
  }

  public VmOptionsConfig getVmOptions() {
    return vmOptions;
  }

  @Override
  protected void writeAttributes(Element parent) {
    super.writeAttributes(parent);

    // The shared attributes come first; readAttributes reads them in the same order and uses
    // external to choose its branch.
    writeBoolean(parent, EXTERNAL, external);
    writeBoolean(parent, EXCLUDE_FROM_MENU, excludeFromMenu);
    writeString(parent, UNIX_MODE, unixMode);
    writeString(parent, MENU_NAME, menuName);

    // An external launcher stores only its file path, so generated settings edited before
    // switching to external are not saved.
    if (external) {
      writeString(parent, EXTERNAL_FILE, externalFile);      
    } else {
      // The Project writes its own attributes into the same parent element as this launcher.
      executableConfig.writeXml(parent);
      writeString(parent, ICNS_FILE, icnsFile);
      writeBoolean(parent, CUSTOM_MAC_BUNDLE_IDENTIFIER, customMacBundleIdentifier);
      writeString(parent, MAC_BUNDLE_IDENTIFIER, macBundleIdentifier);
      writeBoolean(parent, SWT_APP, swtApp);
      writeString(parent, FILESET, fileset);
      writeString(parent, MAC_BUNDLE_BINARY, macBundleBinary);
      writeBoolean(parent, ADD_MAC_ENTITLEMENTS, addMacEntitlements);
      writeString(parent, MAC_ENTITLEMENTS_FILE, macEntitlementsFile);

      // VmOptionsConfig adds its own child element to the parent, while the two fragments below
      // are wrapped in customScript and infoPlist child elements created here.
      vmOptions.writeXml(parent);

      Element scriptEl = new Element(CUSTOM_SCRIPT);
      customScript.writeXml(scriptEl);
      parent.addContent(scriptEl);

      Element infoPlistEl = new Element(INFO_PLIST);
      infoPlistFragment.writeXml(infoPlistEl);
      parent.addContent(infoPlistEl);

      // Each icon path becomes a file child element with a path attribute, in list order.
      Element iconImageEl = new Element(ICON_IMAGE_FILES);
      for (Iterator iterator = iconImageFiles.iterator(); iterator.hasNext();) {
        String path = (String)iterator.next();
        Element fileEl = new Element(FILE);
        writeString(fileEl, PATH, path);
        iconImageEl.addContent(fileEl);
      }
      parent.addContent(iconImageEl);
    }
  }

  @Override
  protected void readAttributes(Element parent) {
    super.readAttributes(parent);

    // The external flag must be read before the branch, because it decides which half of the
    // attributes exists; every read passes the current value as a default, so a missing attribute
    // leaves that field unchanged.
    external = readBoolean(parent, EXTERNAL, external);
    excludeFromMenu = readBoolean(parent, EXCLUDE_FROM_MENU, excludeFromMenu);
    unixMode = readString(parent, UNIX_MODE, unixMode);
    menuName = readString(parent, MENU_NAME, menuName);

    if (external) {
      externalFile = readString(parent, EXTERNAL_FILE, externalFile);
    } else {
      // The Project reads from the same parent element that writeAttributes wrote it into.
      executableConfig.readXml(parent);
      icnsFile = readString(parent, ICNS_FILE, icnsFile);
      customMacBundleIdentifier = readBoolean(parent, CUSTOM_MAC_BUNDLE_IDENTIFIER, customMacBundleIdentifier);
      macBundleIdentifier = readString(parent, MAC_BUNDLE_IDENTIFIER, macBundleIdentifier);
      swtApp = readBoolean(parent, SWT_APP, swtApp);
      fileset = readString(parent, FILESET, fileset);
      macBundleBinary = readString(parent, MAC_BUNDLE_BINARY, macBundleBinary);
      addMacEntitlements = readBoolean(parent, ADD_MAC_ENTITLEMENTS, addMacEntitlements);
      macEntitlementsFile = readString(parent, MAC_ENTITLEMENTS_FILE, macEntitlementsFile);
      vmOptions.readXml(parent);

      Element customScriptElement = parent.getChild(CUSTOM_SCRIPT);
      // If a fragment child element is missing, that fragment keeps its current state.
      if (customScriptElement != null) {
        customScript.readXml(customScriptElement);
      }

      Element infoPlistElement = parent.getChild(INFO_PLIST);
      if (infoPlistElement != null) {
        infoPlistFragment.readXml(infoPlistElement);
      }

      // Cleared first so a repeated read replaces the icon list instead of appending to it, even
      // when the element is absent.
      iconImageFiles.clear();
      Element iconImageFilesElement = parent.getChild(ICON_IMAGE_FILES);
      if (iconImageFilesElement != null) {
        for (Iterator iterator = iconImageFilesElement.getChildren(FILE).iterator(); iterator.hasNext();) {
          Element file = (Element)iterator.next();
          String path = readString(file, PATH, null);
          // file elements without a path attribute are skipped.
          if (path != null) {
            iconImageFiles.add(path);
          }
        }
      }
    }
  }

  /**
   * Built once, as a copy of this launcher's executable settings carrying its resolved name. Later
   * changes to those settings or to the name do not reach the cached copy.
   */
  @Override
  public JavaRuntimeSettings getLauncher() {
    if (cachedLauncherConfig == null) {
      // The copy gets its own Project bound to this launcher, so setting the name below changes
      // only the copy and not executableConfig.
      Project launcher = new Project(this, this, ((ProjectConfig2)getContext()).getVariableSet(), this);
      launcher.copyFrom(executableConfig);
      cachedLauncherConfig = launcher;
      cachedLauncherConfig.setName(getName(true));
    }
    return cachedLauncherConfig;
  }

  @Override
  public String getExecutableName(boolean resolve) {
    // Uses the project-wide default executable name from the applications section, not this
    // launcher's own executable name.
    return getConfig().getApplicationsSection().getDefaultExecutableName(resolve);
  }

  @Override
  public String getDirectory(boolean resolve) {
    return getConfig().getApplicationsSection().getDefaultDirectory(resolve);
  }

  @Override
  public String getMinVersion(boolean resolve) {
    ValueResolver vh = getContext().getEnvironment();
    // For a displayed id of "3" the key is "__internal.launcher.3.javaMinVersion"; when the
    // environment holds that key, its value wins over the project-wide minimum.
    String key = "__internal.launcher." + getDisplayedId() + ".javaMinVersion";
    if (vh.containsKey(key)) {
      return vh.getValue("", key);
    } else {
      return getConfig().getApplicationsSection().getJavaMinVersion(resolve);
    }
  }

  @Override
  public String getMaxVersion(boolean resolve) {
    ValueResolver vh = getContext().getEnvironment();
    // Same lookup as getMinVersion, but with the javaMaxVersion suffix and the project-wide
    // maximum as the fallback.
    String key = "__internal.launcher." + getDisplayedId() + ".javaMaxVersion";
    if (vh.containsKey(key)) {
      return vh.getValue("", key);
    } else {
      return getConfig().getApplicationsSection().getJavaMaxVersion(resolve);
    }
  }

  @Override
  public SearchSequenceConfig getJreSearch() {
    return getConfig().getApplicationsSection().getJreSearchSettings();
  }

  @Override
  public boolean isAllowBetaVM() {
    return getConfig().getApplicationsSection().isAllowBetaVM();
  }

  @Override
  public boolean isJdkOnly() {
    // Launchers never restrict the search to JDKs.
    return false;
  }

  // The launcher's version info takes the company name and product version from the project.
  @Override
  public String getCompanyName(boolean resolve) {
    return getConfig().getApplicationsSection().getPublisher(resolve);
  }

  @Override
  public String getProductVersion(boolean resolve) {
    return getConfig().getApplicationsSection().getVersion(resolve);
  }

  public LauncherConfig copy(boolean withId) {
    // The copy receives a new Project bound to the copy itself, filled from this launcher's
    // Project, so the two launchers do not share executable settings.
    LauncherConfig result = (LauncherConfig)super.createCopy();
    result.executableConfig = new Project(result, result, ((ProjectConfig2)getContext()).getVariableSet(), result);
    result.executableConfig.copyFrom(executableConfig);
    // Only when withId is false are this launcher's id and custom id set on the copy.
    if (!withId) {
      result.setId(getId());
      result.setCustomId(getCustomId());
    }
    return result;
  }

  public String getExecutablePath(boolean resolveExternalFile, MediaFileBuilder2 b) {
    return buildExecutablePath(resolveExternalFile, b, true);
  }

  public String buildExecutablePath(boolean resolveExternalFile, MediaFileBuilder2 b, boolean prefixedWitRootDir) {
    // A root prefix from InstallerPaths is added only when prefixedWitRootDir is true;
    // getExecutablePath always asks for it.
    String prefix = prefixedWitRootDir ? InstallerPaths.getExternalRootPrefix(this, b) : "";
    if (external) {
      return prefix + getExternalFile(true);
    } else {
      ExecutableConfig c = executableConfig.getExecutableConfig();
      String directory = c.getExecutableDir(resolveExternalFile).trim();
      // A blank or "." directory means the executable lies directly under the root, so with name
      // "app" the result is prefix + "app"; with directory "bin" it is prefix + "bin/app".
      if (directory.equals("") || directory.equals(".")) {
        return prefix + c.getName(resolveExternalFile);
      } else {
        return prefix + c.getExecutableDir(resolveExternalFile) + "/" + c.getName(resolveExternalFile);
      }
    }
  }

  public void replacePathPrefix(File from, File to) {
    // Each stored path is passed through ProjectConfig2.resolvePath with from and to, and that
    // includes the paths held by executableConfig and by both fragments.
    externalFile = ProjectConfig2.resolvePath(externalFile, from, to);
    for (ListIterator iterator = iconImageFiles.listIterator(); iterator.hasNext();) {
      String s = (String)iterator.next();
      // ListIterator.set replaces each icon path in place, so the list keeps its order and size.
      iterator.set(ProjectConfig2.resolvePath(s, from, to));
    }

    icnsFile = ProjectConfig2.resolvePath(icnsFile, from, to);

    macEntitlementsFile = ProjectConfig2.resolvePath(macEntitlementsFile, from, to);

    SplashSettings splashSettings = executableConfig.getSplashSettings();      
    // The bitmap path is read unresolved, so any variables in it are kept when it is written back.
    splashSettings.setBitmapFile(ProjectConfig2.resolvePath(splashSettings.resolveBitmapPath(false), from, to));

    ExecutableConfig executableSettings = executableConfig.getExecutableConfig();
    executableSettings.setIconFile(ProjectConfig2.resolvePath(executableSettings.getIconFile(false), from, to));

    customScript.remapPaths(from, to);
    infoPlistFragment.remapPaths(from, to);
  }

  public boolean isExtraFlag() {
    return extraFlag;
  }

  public void setExtraFlag(boolean extraFlag) {
    this.extraFlag = extraFlag;
  }

  public boolean isOtherFlag() {
    return otherFlag;
  }

  public void setOtherFlag(boolean otherFlag) {
    this.otherFlag = otherFlag;
  }

  /**
   * Relies on the context being a ProjectConfig2, as the constructors already assume.
   */
  private ProjectConfig2 getConfig() {
    return (ProjectConfig2)getContext();
  }

  public void writeSummary(PrintWriter writer) {
    // External launchers get a short four-item list; generated ones get the full summary.
    if (external) {
      writeExternalSummary(writer);
      return;
    }

    writeGeneratedSummary(writer);
  }

  private void writeExternalSummary(PrintWriter writer) {
    writer.print("<ol>\n");

    writer.print(HtmlReportExporter.listItem("Launcher type:"));
    writer.print("<b>external launcher</b>");
    writer.print("</li>");

    writer.print(HtmlReportExporter.listItem("Executable:"));
    writer.print(HtmlUtils.escapeHtml(externalFile));
    writer.print("</li>");

    writer.print(HtmlReportExporter.listItem("Unix mode:"));
    writer.print(unixMode);
    writer.print("</li>");

    writer.print(HtmlReportExporter.listItem("Menu integration:"));
    writer.print(getMenuIntegrationText());
    writer.print("</li>");

    writer.print("</ol>\n");
  }

  private String getMenuIntegrationText() {
    // The checkbox is ticked when the launcher is integrated into the menu; a menu name of only
    // spaces counts as the default name.
    String header = HtmlReportExporter.checkboxImage(!excludeFromMenu);
    String result;
    if (excludeFromMenu) {
      result = header + " no menu integration";
    } else {
      if (menuName.trim().length() > 0) {
        result = header + " integrate with name '<b>" + HtmlUtils.escapeHtml(menuName) + "</b>'";
      } else {
        result = header + " integrate with default name";
      }
    }
    return result;
  }


  private void writeGeneratedSummary(PrintWriter writer) {
    writer.print("<ol>\n");

    // Each section opens its own list item and closes it, so this order sets the order of the
    // report.
    writer.print(HtmlReportExporter.listItem("Launcher type:"));
    writer.print("<b>generated launcher</b>");
    writer.print("</li>");

    writeExecutableInfo(writer);
    writeIconInfo(writer);
    writeJavaInvocationInfo(writer);
    writeSplashInfo(writer);

    writer.print("</ol>\n");
  }

  private void writeExecutableInfo(PrintWriter writer) {
    writer.print(HtmlReportExporter.listItem("Executable info:"));

    ExecutableConfig e = executableConfig.getExecutableConfig();
    ExecutableMode mode = e.getExecutableMode();
    String execFileType = mode.toString();
    String usesSWT;
    // SWT use is only reported for GUI executables; every other mode shows "n/a".
    if (mode == ExecutableMode.GUI) {
      usesSWT = HtmlReportExporter.checkboxImage(swtApp);
    } else {
      usesSWT = "n/a";
    }

    String changeWorkingDirText;
    // Shows the escaped working directory when the change is enabled, and an unticked box
    // otherwise.
    if (e.isChangeWorkingDirectory()) {
      changeWorkingDirText = HtmlUtils.escapeHtml(e.getWorkingDirectory(false));
    } else {
      changeWorkingDirText = HtmlReportExporter.checkboxImage(false);
    }

    // Each row is a label and an HTML value; text values are escaped, while the checkbox images
    // are inserted as markup.
    String[][] executableInfo = new String[][] {
        new String[] {"Executable type", execFileType},
        new String[] {"Uses SWT", usesSWT},
        new String[] {"Executable name", HtmlUtils.escapeHtml(e.getName(false))},
        new String[] {"File set", HtmlUtils.escapeHtml(getConfig().getFileSection().describeFileSet(fileset))},
        new String[] {"Directory", HtmlUtils.escapeHtml(e.getExecutableDir(false))},
        new String[] {"Allow single instance only", HtmlReportExporter.checkboxImage(e.isSingleInstance())},
        new String[] {"Fail on exception in main thread", HtmlReportExporter.checkboxImage(e.isFailOnStderrOutput())},
        new String[] {"Change working directory to", changeWorkingDirText}
    };

    HtmlReportExporter.writeKeyValueArrayTable(writer, executableInfo);

    writer.print("<br />");

    // The nested list stays inside the "Executable info" item opened above; the closing tags at
    // the end of the method must match this nesting.
    writer.print("<ul>\n");
    {
      writer.print(HtmlReportExporter.listItem("<b>Redirection:</b>"));
      List redirectionInfo = new ArrayList();
      redirectionInfo.add(new String[] {"Redirect stderr", HtmlReportExporter.checkboxImage(e.isRedirectStderr())});
      // The file and mode rows appear only when that stream is redirected; stdout below follows
      // the same rule.
      if (e.isRedirectStderr()) {
        redirectionInfo.add(new String[] {"File for stderr", HtmlUtils.escapeHtml(e.getStderrFile(false))});
        redirectionInfo.add(new String[] {"Redirection mode for stderr", HtmlUtils.escapeHtml(e.getStderrMode().toString())});
      }
      redirectionInfo.add(new String[] {"Redirect stdout", HtmlReportExporter.checkboxImage(e.isRedirectStdout())});
      if (e.isRedirectStdout()) {
        redirectionInfo.add(new String[] {"File for stdout", HtmlUtils.escapeHtml(e.getStdoutFile(false))});
        redirectionInfo.add(new String[] {"Redirection mode for stdout", HtmlUtils.escapeHtml(e.getStdoutMode().toString())});
      }
      HtmlReportExporter.writeKeyValueTable(writer, redirectionInfo);
      writer.print("</li>");
    }

    {
      writer.print(HtmlReportExporter.listItem("<b>Windows version info:</b>"));
      List versionInfoList = new ArrayList();
      VersionInfoConfig v = e.getVersionInfo();
      versionInfoList.add(new String[] {"Generate version info resource", HtmlReportExporter.checkboxImage(v.isIncluded())});
      if (v.isIncluded()) {
        // A blank file version is left out, but the other three version rows are always shown when
        // the resource is generated.
        if (v.getFileVersion(false).trim().length() > 0) {
          versionInfoList.add(new String[] {"File version", v.getFileVersion(false)});
        }
        versionInfoList.add(new String[] {"Internal name", v.getInternalName(false)});
        versionInfoList.add(new String[] {"File description", v.getFileDescription(false)});
        versionInfoList.add(new String[] {"Legal copyright", v.getLegalCopyright(false)});
      }

      HtmlReportExporter.writeKeyValueTable(writer, versionInfoList);
      writer.print("</li>");
    }

    {
      writer.print(HtmlReportExporter.listItem("<b>Execution level:</b>"));

      HtmlReportExporter.writeKeyValueArrayTable(writer, new String[][] {
          new String[] {"Execution level", e.getExecutionLevel().toString()}
      });

      writer.print("</li>");
    }

    {
      writer.print(HtmlReportExporter.listItem("<b>Generated vmoptions file:</b>"));

      List vmOptionsList = new ArrayList();
      String vmOptionsMode = vmOptions.getMode().toString();
      // In CONTENT mode the escaped file content is appended after a line break, in the same cell
      // as the mode description.
      if (vmOptions.getMode() == VmOptionsMode.CONTENT) {
        vmOptionsMode += "<br/> " + HtmlUtils.escapeHtml(vmOptions.getContent(false));
      }
      vmOptionsList.add(new String[] {".vmoptions file mode", vmOptionsMode});
      // The overwrite and file-mode rows appear only when a vmoptions file is actually produced.
      if (vmOptions.getMode() != VmOptionsMode.NONE) {
        vmOptionsList.add(new String[] {"Overwrite mode", vmOptions.getOverwriteMode().toString()});
        vmOptionsList.add(new String[] {"File mode", vmOptions.getFileMode()});
      }
      HtmlReportExporter.writeKeyValueTable(writer, vmOptionsList);
      writer.print("</li>");
    }

    {
      writer.print(HtmlReportExporter.listItem("<b>Unix launcher script:</b>"));
      String unixLauncherScriptText = customScript.getDisplayText();
      // The display text comes from the fragment itself, and a note is added only when no fragment
      // is set.
      if (customScript.getMode() == FragmentMode.NONE) {
        unixLauncherScriptText += " no additional script fragment";
      }
      writer.print(unixLauncherScriptText);
      writer.print("</li>");
    }

    {
      writer.print(HtmlReportExporter.listItem("<b>Mac OS X Info.plist fragment:</b>"));
      String macOsInfo = infoPlistFragment.getDisplayText();
      if (infoPlistFragment.getMode() == FragmentMode.NONE) {
        macOsInfo += " no additional fragment";
      }
      writer.print(macOsInfo);
      writer.print("</li>");
    }

    {
      writer.print(HtmlReportExporter.listItem("<b>Other Mac OS X options:</b>"));

      // The identifier and entitlements path are shown only when their options are on; otherwise
      // an unticked box replaces the stored value.
      HtmlReportExporter.writeKeyValueArrayTable(writer, new String[][] {
          new String[] {"Custom bundle identifier", customMacBundleIdentifier ? macBundleIdentifier : HtmlReportExporter.checkboxImage(false)},
          new String[] {"Entitlements file", addMacEntitlements ?  macEntitlementsFile : HtmlReportExporter.checkboxImage(false)}
      });

      writer.print("</li>");
    }

    {
      writer.print(HtmlReportExporter.listItem("<b>Menu integration:</b>"));
      writer.print(getMenuIntegrationText());
      writer.print("</li>");
    }

    writer.print("</ul>\n");

    // Closes the "Executable info" item opened at the top of this method.
    writer.print("</li>");
  }

  private void writeIconInfo(PrintWriter writer) {
    writer.print(HtmlReportExporter.listItem("Icon:"));

    ExecutableConfig execConfig = executableConfig.getExecutableConfig();

    List iconInfo = new ArrayList();
    // The icon rows are built by LauncherIconEditor from the Windows icon file, the image list and
    // the icns file.
    LauncherIconEditor.addSummaryRows(iconInfo, execConfig.isIconSet(), "Add icon to launcher", iconImageFiles, execConfig.getIconFile(false), icnsFile);

    HtmlReportExporter.writeKeyValueTable(writer, iconInfo);

    writer.print("</li>");
  }

  private void writeJavaInvocationInfo(PrintWriter writer) {
    writer.print(HtmlReportExporter.listItem("Java invocation:"));
    JavaConfig javaConfig = executableConfig.getJavaConfig();
    HtmlReportExporter.writeKeyValueArrayTable(writer, new String[][] {
      new String[] {"Main class", HtmlUtils.escapeHtml(javaConfig.getMainClass(false))},
      new String[] {"VM parameters", HtmlUtils.escapeHtml(javaConfig.getVmParameters(false))},
      new String[] {"Arguments", HtmlUtils.escapeHtml(javaConfig.getArguments(false))},
      new String[] {"Allow VM passthrough parameters", HtmlReportExporter.checkboxImage(javaConfig.isAllowVMPassthroughParameters())},
      new String[] {"Class path", getClassPathText()}
    });

    writer.print("<ul>\n");

    writer.print(HtmlReportExporter.listItem("<b>Native libraries:</b>"));
    // Native library directories are rendered with a folder icon by NativeLibraryRenderer.
    NativeLibraryRenderer renderer = new NativeLibraryRenderer(this);
    HtmlReportExporter.writeLabelledList(writer, javaConfig.getEnvironment().getDirectories(false), renderer);
    writer.print("</li>");

    writer.print(HtmlReportExporter.listItem("<b>Preferred VM:</b>"));
    String preferredVM = javaConfig.getPreferredVM();
    // A blank preferred VM is reported as "(default)".
    if (preferredVM.trim().length() == 0) {
      writer.print("(default)");
    } else {
      writer.print(preferredVM);
    }
    writer.print("</li>");

    writer.print("</ul>\n");

    writer.print("</li>");
  }

  private String getClassPathText() {
    // The class path list is rendered into a string so that it can become the value cell of the
    // "Class path" row.
    StringWriter result = new StringWriter();
    PrintWriter writer = new PrintWriter(result);

    HtmlReportExporter.writeLabelledList(writer, executableConfig.getJavaConfig().getJvmSettings().getEntries(), new EntryCellRenderer());

    writer.flush();
    return result.toString();
  }

  private void writeSplashInfo(PrintWriter writer) {
    writer.print(HtmlReportExporter.listItem("Splash screen:"));

    SplashSettings splashSettings = executableConfig.getSplashSettings();

    List splashInfo = new ArrayList();
    splashInfo.add(new String[] {"Show splash screen", HtmlReportExporter.checkboxImage(splashSettings.getShow())});
    // The image, behaviour and text-line rows appear only when the splash screen is shown.
    if (splashSettings.getShow()) {
      splashInfo.add(new String[] {"Image file", HtmlUtils.escapeHtml(splashSettings.resolveBitmapPath(false))});
      splashInfo.add(new String[] {"Hide when first window is shown", HtmlReportExporter.checkboxImage(splashSettings.getAutoOff())});
      splashInfo.add(new String[] {"Always on top", HtmlReportExporter.checkboxImage(splashSettings.getAlwaysOnTop())});
      splashInfo.add(new String[] {"Status line", describeSplashLine(splashSettings.getStatusLine())});
      splashInfo.add(new String[] {"Version line", describeSplashLine(splashSettings.getVersionLine())});
    }

    HtmlReportExporter.writeKeyValueTable(writer, splashInfo);

    writer.print("</li>");
  }

  /**
   * Produces text such as "'Loading'<br />at x=20, y=30<br />Dialog, " followed by the weight
   * label, then ", 12 points, color (" with the color value and a closing bracket.
   */
  private String describeSplashLine(TextStyle textStyle) {
    StringWriter result = new StringWriter();
    PrintWriter writer = new PrintWriter(result);
    writer.print("'");
    writer.print(HtmlUtils.escapeHtml(textStyle.getText(false)));
    writer.print("'<br />");
    writer.print("at x=");
    writer.print(textStyle.getXPosition());
    writer.print(", y=");
    writer.print(textStyle.getYPosition());
    writer.print("<br />");
    writer.print(textStyle.getFont());
    writer.print(", ");
    // The numeric font weight is mapped to its display label through TextStyle.findWeight.
    writer.print(TextStyle.findWeight(textStyle.getFontWeight()).getLabel());
    writer.print(", ");
    writer.print(textStyle.getFontSize());
    writer.print(" points, color (");
    writer.print(textStyle.getFontColor());
    writer.print(")");
    writer.flush();

    return result.toString();
  }
}
