/*
 * Keeps per-user preferences for the application as a lazily created singleton that registers
 * itself with ProjectContextHolder after loading. The superclass drives loading, upgrading and
 * storing the settings file. This class adds its own keys through readElement and writeElement,
 * plus nested elements for code completion, JDKs, shown ids and bean selector state. Every read
 * uses the field's current value as its default, so a key missing from the file keeps the built-in
 * value. The look-and-feel and window-size getters apply fallbacks on top of the stored fields.
 */
package com.install4j.config;

import com.melmedor.LauncherBase;
import com.app.splash.ProjectContextHolder;
import com.app.splash.RuntimeType;
import com.app.splash.license.DirectoryPresets;
import com.welneria.framework.license.LicenseType;
import com.welneria.framework.io.IoUtil;
import com.welneria.framework.util.IconMode;
import com.welneria.framework.util.SystemInfo;
import com.welneria.script.editor.settings.EditorSettings;
import com.welneria.common.jvm.jdk.JdkDefinition;
import com.welneria.script.editor.settings.ProblemsLevel;
import com.install4j.Install4JApplication;
import com.install4j.config.environment.JdkConfig;
import com.install4j.config.settings.ExportEntry;
import com.install4j.config.settings.LargeIconsSettings;
import com.install4j.config.settings.LicenseManager;
import com.install4j.runtime.util.VersionCheck;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.jdom.Element;
import org.jdom.JDOMException;

public class UserSettings extends RuntimeType implements EditorSettings {
  /**
   * Returned by getFileExtension to name the settings file.
   */
  public final static String FILE_EXTENSION = ".install4j5";

  public final static int VERSION_1 = 1;
  public final static int VERSION_2 = 2;
  public final static int VERSION_3 = 3;

  private static final String COMMON_SETTINGS_ELEMENT = "install4JCommon";
  private static final String BROWSER_COMMAND_KEY = "browserCommand";
  private static final String OPEN_LAST_PROJECT_KEY = "openLastProjectOnStartup";
  private static final String LOOK_AND_FEEL_KEY = "lookAndFeel";
  private static final String MAIN_FRAME_ICON_MODE_KEY = "mainFrameIconMode";
  private static final String REMEMBER_WINDOW_SIZES_KEY = "rememberWindowSizes";
  private static final String SHOW_MULTIPLE_TABS_NOTICE_KEY = "showMultipleTabsNotice";
  private static final String FLOATING_MULTI_PLATFORM_KEY = "floatingMultiPlatform";
  private static final String USE_ONLINE_DOCUMENTATION_KEY = "useOnlineDocumentation";
  private static final String CODE_COMPLETION_SETTINGS_ELEMENT = "codeCompletionSettings";
  private static final String CODE_COMPLETION_AUTO_POPUP_KEY = "codeCompletionAutoPopup";
  private static final String CODE_COMPLETION_AUTO_POPUP_DELAY_KEY = "codeCompletionAutoPopupDelay";
  private static final String CODE_COMPLETION_LOOKUP_HEIGHT_KEY = "codeCompletionLookupHeight";
  private static final String PROBLEMS_LEVEL_KEY = "problemsLevel";
  private static final String EDITOR_ICON_MODE_KEY = "editorIconMode";
  private static final String JDKS_ELEMENT = "jdks";
  private static final String SHOW_IDS_ELEMENT = "showIds";
  private static final String KEY_ELEMENT = "key";
  private static final String BEAN_SELECTOR_SETTINGS_ELEMENT = "beanSelectorSettings";
  private static final String FORM_COMPONENTS_ELEMENT = "formComponents";
  private static final String APPLICATIONS_ELEMENT = "applications";

  /**
   * A shared fallback used whenever an instance's lookAndFeel is 0. Changing it through
   * setDefaultLookAndFeel affects every later call to getLookAndFeel on an instance that has no
   * value of its own.
   */
  private static int defaultLookAndFeel = 1;

  /**
   * Assigned by loadInstance at the start of loading, before the file has been read.
   */
  private static UserSettings instance;

  /**
   * Zero means no value has been chosen; getLookAndFeel then substitutes defaultLookAndFeel.
   */
  private int lookAndFeel;

  private IconMode mainFrameIconMode = IconMode.LARGE_WITH_TEXT;
  private IconMode editorIconMode = IconMode.LARGE_WITH_TEXT;
  private boolean rememberWindowSizes = true;
  private boolean showMultipleTabsNotice = true;
  private String browserCommand = "";
  private boolean openLastProjectOnStartup = true;
  private boolean floatingMultiPlatform = true;
  private boolean codeCompletionAutoPopup = true;
  private int codeCompletionAutoPopupDelay = 1000;
  private int codeCompletionLookupHeight = 10;
  private ProblemsLevel problemsLevel = ProblemsLevel.ALL;
  private boolean useOnlineDocumentation = false;
  /**
   * A TreeSet, so ids are unique and are written in sorted order.
   */
  private TreeSet showIds = new TreeSet();
  /**
   * setJdks replaces this list wholesale, and readJdks then clears whichever list is current.
   * writeJdks casts every element to JdkConfig.
   */
  private List jdks = new ArrayList();
  private LargeIconsSettings formComponents;
  private LargeIconsSettings applicationsSettings = new LargeIconsSettings(APPLICATIONS_ELEMENT);

  public static void setDefaultLookAndFeel(int defaultLookAndFeel) {
    UserSettings.defaultLookAndFeel = defaultLookAndFeel;
  }

  /**
   * Loads on first call only. Checked exceptions from loading are wrapped in a RuntimeException,
   * so callers need no throws clause.
   */
  public static synchronized UserSettings getInstance() {
    if (instance == null) {
      try {
        loadInstance();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    return instance;
  }

  /**
   * Replaces any existing instance. Whether the settings file exists is taken before
   * upgradeIfNeeded runs and passed to it as loadedDefaults; registration happens only after
   * loading succeeds.
   */
  public static UserSettings loadInstance() throws IOException, JDOMException {
    instance = new UserSettings();
    boolean isNew = !instance.getSettingsFile().exists();
    instance.upgradeIfNeeded(isNew);
    ProjectContextHolder.register(instance);
    return instance;
  }

  /**
   * Only loadInstance constructs instances; formComponents is created here, while
   * applicationsSettings is created at its declaration.
   */
  private UserSettings() {
    formComponents = new LargeIconsSettings(FORM_COMPONENTS_ELEMENT);
  }

  /**
   * Adding an id already present, or removing one that is absent, leaves the set unchanged.
   */
  public void setShowId(boolean newValue, String id) {
    if (newValue)
      showIds.add(id);
    else
      showIds.remove(id);
  }

  @Override
  public void applyChanges() {
    Install4JApplication.getInstance().run();
  }

  public JdkConfig createJdk() {
    return new JdkConfig();
  }

  @Override
  public String getHomeDirectory() {
    return Install4JApplication.getInstance().getJavadocLocation();
  }

  @Override
  public List getJdks() {
    return jdks;
  }

  @Override
  public void setJdks(List jdks) {
    this.jdks = jdks;
  }

  public boolean isShowId(String id) {
    return showIds.contains(id);
  }

  public int getLookAndFeel() {
    // For example, with the field at 0 and defaultLookAndFeel at 1 this returns 1; a stored value
    // of 2 returns 2.
    return lookAndFeel == 0 ? defaultLookAndFeel : lookAndFeel;
  }

  public void setLookAndFeel(int lookAndFeel) {
    this.lookAndFeel = lookAndFeel;
  }

  public IconMode getMainFrameIconMode() {
    return mainFrameIconMode;
  }

  public void setMainFrameIconMode(IconMode mainFrameIconMode) {
    this.mainFrameIconMode = mainFrameIconMode;
  }

  public IconMode getEditorIconMode() {
    return editorIconMode;
  }

  public void setEditorIconMode(IconMode editorIconMode) {
    this.editorIconMode = editorIconMode;
  }

  public boolean isRememberWindowSizes() {
    // Screencast mode forces false whatever is stored, while writeElement still saves the stored
    // field, so the user's choice survives.
    return !Install4JApplication.isScreencast() && rememberWindowSizes;
  }

  public void setRememberWindowSizes(boolean rememberWindowSizes) {
    this.rememberWindowSizes = rememberWindowSizes;
  }

  public boolean isShowMultipleTabsNotice() {
    return showMultipleTabsNotice;
  }

  public void setShowMultipleTabsNotice(boolean showMultipleTabsNotice) {
    this.showMultipleTabsNotice = showMultipleTabsNotice;
  }

  public String getBrowserCommand() {
    return browserCommand;
  }

  public void setBrowserCommand(String browserCommand) {
    this.browserCommand = browserCommand;
  }

  public boolean isOpenLastProjectOnStartup() {
    return openLastProjectOnStartup;
  }

  public void setOpenLastProjectOnStartup(boolean openLastProjectOnStartup) {
    this.openLastProjectOnStartup = openLastProjectOnStartup;
  }

  public boolean isCodeCompletionSupported() {
    // The cast relies on createLicenseManager returning a LicenseManager.
    return ((LicenseManager) getLicenseManager()).isLicensed();
  }

  @Override
  protected DirectoryPresets createSettingsFactory() {
    return new ExportEntry();
  }

  @Override
  protected String getCommonSettingsName() {
    return COMMON_SETTINGS_ELEMENT;
  }

  @Override
  protected String getVersion() {
    return "5.1.15";
  }

  @Override
  protected LauncherBase getApplicationContext() {
    return Install4JApplication.getInstance();
  }

  @Override
  protected com.welneria.framework.license.LicenseManager createLicenseManager() {
    return new LicenseManager();
  }

  @Override
  protected String getFileExtension() {
    return FILE_EXTENSION;
  }

  public boolean isFloatingMultiPlatform() {
    return floatingMultiPlatform;
  }

  public void setFloatingMultiPlatform(boolean floatingMultiPlatform) {
    this.floatingMultiPlatform = floatingMultiPlatform;
  }

  @Override
  public boolean isCodeCompletionAutoPopup() {
    return codeCompletionAutoPopup;
  }

  @Override
  public void setCodeCompletionAutoPopup(boolean codeCompletionAutoPopup) {
    this.codeCompletionAutoPopup = codeCompletionAutoPopup;
  }

  @Override
  public int getCodeCompletionAutoPopupDelay() {
    return codeCompletionAutoPopupDelay;
  }

  @Override
  public void setCodeCompletionAutoPopupDelay(int codeCompletionAutoPopupDelay) {
    this.codeCompletionAutoPopupDelay = codeCompletionAutoPopupDelay;
  }

  @Override
  public int getCodeCompletionLookupHeight() {
    return codeCompletionLookupHeight;
  }

  @Override
  public void setCodeCompletionLookupHeight(int codeCompletionLookupHeight) {
    this.codeCompletionLookupHeight = codeCompletionLookupHeight;
  }

  @Override
  public ProblemsLevel getProblemsLevel() {
    return problemsLevel;
  }

  @Override
  public void setProblemsLevel(ProblemsLevel problemsLevel) {
    this.problemsLevel = problemsLevel;
  }

  @Override
  public boolean isUseOnlineDocumentation() {
    return useOnlineDocumentation;
  }

  @Override
  public void setUseOnlineDocumentation(boolean useOnlineDocumentation) {
    this.useOnlineDocumentation = useOnlineDocumentation;
  }

  public LargeIconsSettings getFormComponents() {
    return formComponents;
  }

  public LargeIconsSettings getApplications() {
    return applicationsSettings;
  }

  @Override
  public JdkDefinition createJdkSettings() {
    return createJdk();
  }

  @Override
  protected void upgradeIfNeeded(boolean loadedDefaults) throws IOException, JDOMException {
    // When no settings file existed and the system property install4j.installer is "true", the
    // superclass upgrade and load are skipped entirely, leaving every field at its initial value.
    if (loadedDefaults && Boolean.getBoolean("install4j.installer"))
      return;

    super.upgradeIfNeeded(loadedDefaults);

    String version = getLoadedVersion();
    // Runs only with Eclipse integration present and a loaded version that does not begin with @
    // and for which VersionCheck.checkCompatible("4.2", version) is false. Then the eclipse
    // directory under the user's .install4j5 home folder is deleted.
    if (SystemInfo.hasEclipseIntegration() && version != null && !version.startsWith("@") && !VersionCheck.checkCompatible("4.2", version)) {
      IoUtil.deleteDirectory(new File(System.getProperty("user.home"), ".install4j5/eclipse"));
    }
  }

  @Override
  protected void writeElement(Element settingsElement) {
    // Superclass content is written first, then the nested elements, then the single-valued keys.
    super.writeElement(settingsElement);

    writeCodeCompletionSettings(settingsElement);
    writeJdks(settingsElement);
    writeShowIds(settingsElement);
    writeBeanSelectorSettings(settingsElement);

    // The effective value is stored, not the raw field. With the field at 0 and a default of 1,
    // the file gets 1, and after the next read the field is 1 and no longer follows the default.
    writeInt(settingsElement, LOOK_AND_FEEL_KEY, getLookAndFeel());
    writeEnum(settingsElement, MAIN_FRAME_ICON_MODE_KEY, mainFrameIconMode);
    writeEnum(settingsElement, EDITOR_ICON_MODE_KEY, editorIconMode);
    writeBoolean(settingsElement, REMEMBER_WINDOW_SIZES_KEY, rememberWindowSizes);
    writeBoolean(settingsElement, SHOW_MULTIPLE_TABS_NOTICE_KEY, showMultipleTabsNotice);
    writeString(settingsElement, BROWSER_COMMAND_KEY, browserCommand);
    writeBoolean(settingsElement, OPEN_LAST_PROJECT_KEY, openLastProjectOnStartup);
    writeBoolean(settingsElement, FLOATING_MULTI_PLATFORM_KEY, floatingMultiPlatform);
    writeBoolean(settingsElement, USE_ONLINE_DOCUMENTATION_KEY, useOnlineDocumentation);
  }

  @Override
  protected void readElement(Element e) {
    // Superclass content is read first. Each read below passes the current field as default, so an
    // absent key keeps what the field already holds.
    super.readElement(e);

    readCodeCompletionSettings(e);
    readJdks(e);
    readShowIds(e);
    readBeanSelectorSettings(e);

    lookAndFeel = readInt(e, LOOK_AND_FEEL_KEY, lookAndFeel);
    mainFrameIconMode = readEnum(e, MAIN_FRAME_ICON_MODE_KEY, mainFrameIconMode);
    editorIconMode = readEnum(e, EDITOR_ICON_MODE_KEY, editorIconMode);
    rememberWindowSizes = readBoolean(e, REMEMBER_WINDOW_SIZES_KEY, rememberWindowSizes);
    showMultipleTabsNotice = readBoolean(e, SHOW_MULTIPLE_TABS_NOTICE_KEY, showMultipleTabsNotice);
    browserCommand = readString(e, BROWSER_COMMAND_KEY, browserCommand);
    openLastProjectOnStartup = readBoolean(e, OPEN_LAST_PROJECT_KEY, openLastProjectOnStartup);
    floatingMultiPlatform = readBoolean(e, FLOATING_MULTI_PLATFORM_KEY, floatingMultiPlatform);
    useOnlineDocumentation = readBoolean(e, USE_ONLINE_DOCUMENTATION_KEY, useOnlineDocumentation);
  }

  private void writeCodeCompletionSettings(Element settingsElement) {
    Element codeCompletionSettingsElement = new Element(CODE_COMPLETION_SETTINGS_ELEMENT);
    writeBoolean(codeCompletionSettingsElement, CODE_COMPLETION_AUTO_POPUP_KEY, codeCompletionAutoPopup);
    writeInt(codeCompletionSettingsElement, CODE_COMPLETION_AUTO_POPUP_DELAY_KEY, codeCompletionAutoPopupDelay);
    writeInt(codeCompletionSettingsElement, CODE_COMPLETION_LOOKUP_HEIGHT_KEY, codeCompletionLookupHeight);
    writeEnum(codeCompletionSettingsElement, PROBLEMS_LEVEL_KEY, problemsLevel);

    settingsElement.addContent(codeCompletionSettingsElement);
  }

  private void readCodeCompletionSettings(Element settingsElement) {
    Element codeCompletionSettingsElement = settingsElement.getChild(CODE_COMPLETION_SETTINGS_ELEMENT);
    // A file without this element leaves all four code-completion fields at their current values.
    if (codeCompletionSettingsElement == null)
      return;

    codeCompletionAutoPopup = readBoolean(codeCompletionSettingsElement, CODE_COMPLETION_AUTO_POPUP_KEY, codeCompletionAutoPopup);
    codeCompletionAutoPopupDelay = readInt(codeCompletionSettingsElement, CODE_COMPLETION_AUTO_POPUP_DELAY_KEY, codeCompletionAutoPopupDelay);
    codeCompletionLookupHeight = readInt(codeCompletionSettingsElement, CODE_COMPLETION_LOOKUP_HEIGHT_KEY, codeCompletionLookupHeight);
    problemsLevel = readEnum(codeCompletionSettingsElement, PROBLEMS_LEVEL_KEY, problemsLevel);
  }

  private void writeJdks(Element element) {
    Element jdksEl = new Element(JDKS_ELEMENT);
    for (Iterator iterator = jdks.iterator(); iterator.hasNext();) {
      JdkConfig jdk = (JdkConfig) iterator.next();
      jdk.writeXml(jdksEl);
    }
    element.addContent(jdksEl);
  }

  private void readJdks(Element element) {
    // The list is cleared first, so reading replaces rather than appends. A file without the jdks
    // element yields an empty list, not the previous one.
    jdks.clear();
    Element jdksEl = element.getChild(JDKS_ELEMENT);
    if (jdksEl != null) {
      // Only children named jdk are read, each into a fresh JdkConfig.
      List list = jdksEl.getChildren("jdk");
      for (Iterator iterator = list.iterator(); iterator.hasNext();) {
        Element element1 = (Element) iterator.next();
        JdkConfig jdk = new JdkConfig();
        jdk.readXml(element1);
        jdks.add(jdk);
      }
    }
  }

  private void writeShowIds(Element element) {
    Element showIdsEl = new Element(SHOW_IDS_ELEMENT);
    for (Iterator iterator = showIds.iterator(); iterator.hasNext();) {
      String showId = (String) iterator.next();
      Element keyEl = new Element(KEY_ELEMENT);
      keyEl.setText(showId);
      showIdsEl.addContent(keyEl);
    }
    element.addContent(showIdsEl);
  }

  private void readShowIds(Element element) {
    // The set is cleared first, and blank key elements are skipped rather than added as ids.
    showIds.clear();
    Element showIdsEl = element.getChild(SHOW_IDS_ELEMENT);
    if (showIdsEl != null) {
      List list = showIdsEl.getChildren(KEY_ELEMENT);
      for (Iterator iterator = list.iterator(); iterator.hasNext();) {
        Element e = (Element) iterator.next();
        String text = e.getTextTrim();
        if (text != null && text.trim().length() > 0)
          showIds.add(text);
      }
    }
  }

  /**
   * Application and form-component icon settings are written into one shared wrapper element, in
   * that order.
   */
  private void writeBeanSelectorSettings(Element element) {
    Element beanSelectorElement = new Element(BEAN_SELECTOR_SETTINGS_ELEMENT);
    applicationsSettings.writeXml(beanSelectorElement);
    formComponents.writeXml(beanSelectorElement);
    element.addContent(beanSelectorElement);
  }

  private void readBeanSelectorSettings(Element element) {
    Element beanSelectorElement = element.getChild(BEAN_SELECTOR_SETTINGS_ELEMENT);
    // Without the wrapper element both icon settings keep their current state.
    if (beanSelectorElement == null)
      return;

    applicationsSettings.readXml(beanSelectorElement);
    formComponents.readXml(beanSelectorElement);
  }
}
