/*
 * Multi-step dialog that creates or edits a single LauncherConfig. The page objects are built once
 * in the constructor. loadLauncher then picks create or modify mode, and definePages and
 * addPagesToWizard rebuild the step list and page registrations from the restricted flag and the
 * launcher's external flag, keyed by the same step ids. A new launcher starts restricted to the
 * type step, and reaching the defineRest page unlocks the remaining steps. Edits are tracked
 * through change events on the launcher and the superclass's unsaved-changes check, and the owning
 * list reads the result through getLauncher and the quit flag.
 */
package com.install4j.gui.views.launcher;

import com.app.splash.ExecutableConfig;
import com.melmedor.wizard.ConfigWizard;
import com.melmedor.wizard.WizardPage;
import com.welneria.framework.util.SystemInfo;
import com.welneria.framework.wizard.WizardController;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.launcher2.LauncherEntitlementsStep;
import com.install4j.gui.views.launcher2.LauncherExecutableStep;
import com.install4j.gui.views.launcher2.LauncherExecutionLevelStep;
import com.install4j.gui.views.launcher2.LauncherExternalExecutableStep;
import com.install4j.gui.views.launcher2.LauncherFinishedStep;
import com.install4j.gui.views.launcher2.LauncherIconStep;
import com.install4j.gui.views.launcher2.LauncherJavaStep;
import com.install4j.gui.views.launcher2.LauncherMacOptionsStep;
import com.install4j.gui.views.launcher2.LauncherTypeStep;
import com.install4j.gui.views.launcher2.MenuIntegrationPage;
import com.install4j.gui.views.launcher2.NativeLibraryPage;
import com.install4j.gui.views.launcher2.RedirectionPage;
import com.install4j.gui.views.launcher2.SplashPage;
import com.install4j.gui.views.launcher2.SplashScreenOptionsPage;
import com.install4j.gui.views.launcher2.UnixOptionsPage;
import com.install4j.gui.views.launcher2.VmOptionsFilePage;
import com.install4j.gui.views.launcher2.VmTypePage;
import com.install4j.gui.views.launcher2.WindowsVersionPage;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class LauncherWizard extends ConfigWizard implements PropertyChangeListener {
  /**
   * These step keys are shared by definePages, addPagesToWizard and showPage. A key added as a
   * step must also be registered to a page under the same string.
   */
  public static final String LAUNCHER_TYPE = "launcherType";
  public static final String MENU_NAME = "menuName";
  public static final String VM_OPTIONS_FILE = "vmOptionsFile";
  public static final String ICON = "icon";
  public static final String UNIX_OPTIONS = "unixOptions";
  public static final String MACOS_INFO_PLIST = "macosInfoPlist";
  public static final String MACOS_OPTIONS = "macosOptions";
  public static final String EXTERNAL_SELECTOR = "externalSelector";

  private MainFrame host;

  private LauncherConfig launcher;
  /**
   * Values captured when an existing launcher is opened and compared on close to decide whether
   * the project view needs refreshing. originalName holds the executable directory and
   * originalPath the executable name, and all three are null for a new launcher.
   */
  private String originalName;
  private String originalPath;
  private String originalVmOptions;

  private LauncherTypeStep launcherTypePage;
  private UnixOptionsPage unixOptionsPage;
  private LauncherMacOptionsStep macosInfoPlistPage;
  private LauncherEntitlementsStep macosOptionsPage;
  private MenuIntegrationPage menuNamePage;
  private LauncherIconStep iconPage;
  private VmOptionsFilePage vmOptionsFilePage;
  private LauncherFinishedStep launcherFinishedPage;
  private LauncherExternalExecutableStep externalSelectorPage;
  /**
   * Set only after createPages returns, so definePages skips addPagesToWizard until the page
   * fields exist.
   */
  private boolean built;
  /**
   * True while an existing launcher is being opened; showPage uses it once to skip past the type
   * page and then clears it.
   */
  private boolean modifying;

  /**
   * Set by any change event from the loaded launcher or by setModified, and cleared each time a
   * launcher is loaded. cancel and canDiscardChanges treat it like unsaved changes.
   */
  private boolean modified;

  public LauncherWizard(MainFrame host) {
    this.host = host;
    createPages();
    built = true;
  }

  public MainFrame getHost() {
    return host;
  }

  @Override
  public JFileChooser createFileChooser(boolean fileSelectionMode) {
    return host.createFileChooser(fileSelectionMode, null);
  }

  @Override
  public JComponent wrapTextField(JTextField textField) {
    return host.wrapTextField(textField);
  }

  @Override
  public JComponent wrapTextField(JTextField textField, boolean showVariableAction) {
    return host.wrapTextField(textField, showVariableAction);
  }

  public void propertyChange(PropertyChangeEvent evt) {
    modified = true;
  }

  public void setModified() {
    modified = true;
  }

  @Override
  protected void onClosed() {
  }

  public void clearLauncher() {
    launcher = null;
  }

  /**
   * Registers this wizard as the launcher's change listener, which setVisible(false) removes
   * again. An empty name means a new launcher: the wizard opens restricted with no recorded
   * originals. A named launcher opens unrestricted in modify mode, with its executable directory,
   * executable name and file set remembered.
   */
  public void loadLauncher(LauncherConfig launcher) {
    this.launcher = launcher;
    modified = false;
    launcher.addChangeListener(this);

    setupDialog();

    if (launcher.getName(false).length() == 0) {
      setTitle("Create Launcher");

      setRestricted(true);

      showStep(LAUNCHER_TYPE);
      modifying = false;
      originalName = originalPath = originalVmOptions = null;
    } else {
      setTitle("Modify Launcher");

      setRestricted(false);

      showStep(LAUNCHER_TYPE);

      modifying = true;

      ExecutableConfig executable = launcher.getExecutableConfig().getExecutableConfig();

      originalName = executable.getExecutableDir(false);
      originalPath = executable.getName(false);
      originalVmOptions = launcher.getFileset();
    }

    // Steps are rebuilt only after the restricted flag and the launcher are set, since definePages
    // reads both.
    rebuildSteps();
  }

  public LauncherConfig getLauncher() {
    return launcher;
  }

  /**
   * Switching between an external and an internal launcher returns to the type step and restricts
   * the wizard again. The step list is then rebuilt for the new kind before the user proceeds.
   */
  public void changeLauncherType() {
    launcher.setExternal(launcherTypePage.isExternalLauncher());
    showStep(LAUNCHER_TYPE);
    setRestricted(true);
    rebuildSteps();
    refreshIndex();
  }

  @Override
  public void cancel() {
    // Option index 1 is "No": the dialog stays open and nothing is discarded. With no changes the
    // wizard closes without asking.
    if (hasUnsavedChanges() || modified) {
      if (LookAndFeelSetup.showOptions(this, "Discard modifications of this launcher?",
          new String[]{"Yes", "No"}, JOptionPane.QUESTION_MESSAGE) == 1) {
        return;
      }
      // On systems where SystemInfo reports a need for it, a 300 ms pause follows the confirmation
      // dialog before the wizard hides.
      if (SystemInfo.needsDialogDelay()) {
        try {
          Thread.sleep(300);
        } catch (InterruptedException e) {
          // ignore
        }
      }
    }
    // The list model reads this flag and then ignores the launcher instead of storing it.
    quitRequested = true;
    setVisible(false);
  }

  public void setVisible(boolean b) {
    super.setVisible(b);
    // The change listener is detached on every hide.
    if (!b) {
      launcher.removeChangeListener(this);
    }
  }

  /**
   * With no edits, this only returns true. A blank name is filled in from the external file's last
   * path segment (for example bin/app.sh gives app.sh) or from the executable name. For internal
   * launchers, the project view is refreshed when the executable directory, executable name or
   * file set differs from the recorded original. It is also refreshed for a new launcher, whose
   * originals are null.
   */
  @Override
  public boolean canDiscardChanges() {
    if (hasUnsavedChanges() || modified) {
      ExecutableConfig executable = launcher.getExecutableConfig().getExecutableConfig();
      if (launcher.getName(false).trim().length() == 0) {
        if (launcher.isExternal()) {
          launcher.setName(new File(launcher.getExternalFile(false)).getName());
        } else {
          launcher.setName(executable.getName(false));
        }
      }

      host.setModified(true);

      if (!launcher.isExternal()) {
        boolean execDirChanged = originalName == null || !originalName.equals(executable.getExecutableDir(false));
        boolean execNameChanged = originalPath == null || !originalPath.equals(executable.getName(false));
        boolean vmOptionsChanged = originalVmOptions == null || !originalVmOptions.equals(launcher.getFileset());

        if (execDirChanged || execNameChanged || vmOptionsChanged) {
          host.refreshProjectView();
        }

      }
    }
    return true;
  }

  @Override
  public void showPage(String pageKey) {
    // Showing any page clears the quit flag, so only a later cancel sets it again.
    quitRequested = false;

    // Known step keys are handled here by refreshing their page and returning without calling
    // super.showPage. Only unlisted keys, such as the executable and Java pages, reach the
    // superclass.
    if (pageKey.equals(LAUNCHER_TYPE)) {
      // For an opened existing launcher, the type page is skipped once by advancing immediately.
      if (modifying) {
        modifying = false;
        goNext();
      } else {
        launcherTypePage.refresh();
        return;
      }
    } else if (pageKey.equals(MENU_NAME)) {
      menuNamePage.refresh();
      return;
    } else if (pageKey.equals(UNIX_OPTIONS)) {
      unixOptionsPage.refresh();
      return;
    } else if (pageKey.equals(MACOS_INFO_PLIST)) {
      macosInfoPlistPage.refresh();
      return;
    } else if (pageKey.equals(MACOS_OPTIONS)) {
      macosOptionsPage.refresh();
      return;
    } else if (pageKey.equals(ICON)) {
      iconPage.refresh();
      return;
    } else if (pageKey.equals(VM_OPTIONS_FILE)) {
      vmOptionsFilePage.refresh();
      return;
    } else if (pageKey.equals("finished")) {
      launcherFinishedPage.refresh();
      return;
    } else if (pageKey.equals(EXTERNAL_SELECTOR)) {
      externalSelectorPage.refresh();
      return;
    } else if (pageKey.equals("defineRest")) {
      setRestricted(false);
      rebuildSteps();
      goNext();
    } else {
      super.showPage(pageKey);
    }
  }

  @Override
  protected void initializeOnEdt() {
  }

  @Override
  protected void doCompile(WizardPage currentPage) {
    // Compiling here only moves to the finished step.
    showStep("finished");
  }

  /**
   * Creates every page object once; definePages and addPagesToWizard reuse these instances
   * whenever the step list is rebuilt. Several fields assigned here, such as executablePage and
   * javaPage, are inherited rather than declared in this class.
   */
  @Override
  protected void createPages() {
    launcherTypePage = new LauncherTypeStep(this);
    executablePage = new LauncherExecutableStep(this, host);
    redirectionPage = new RedirectionPage(this);
    unixOptionsPage = new UnixOptionsPage(this);
    macosInfoPlistPage = new LauncherMacOptionsStep(this);
    macosOptionsPage = new LauncherEntitlementsStep(this);
    versionInfoPage = new WindowsVersionPage(this);
    executionLevelPage = new LauncherExecutionLevelStep(this);
    iconPage = new LauncherIconStep(this);
    javaPage = new LauncherJavaStep(this, host);
    vmOptionsFilePage = new VmOptionsFilePage(this);
    nativeLibPage = new NativeLibraryPage(this);
    vmTypePage = new VmTypePage(this);
    splashScreenPage = new SplashPage(this);
    splashScreenOptionsPage = new SplashScreenOptionsPage(this);
    menuNamePage = new MenuIntegrationPage(this);
    launcherFinishedPage = new LauncherFinishedStep(this);
    externalSelectorPage = new LauncherExternalExecutableStep(this);
    addPagesToWizard();
  }

  @Override
  protected void definePages() {
    addStep(LAUNCHER_TYPE, "Select type");

    // While restricted, or before any launcher is loaded, only the type step is defined.
    if (!isRestricted()) {
      if (launcher != null) {
        if (launcher.isExternal()) {
          addStep(EXTERNAL_SELECTOR, "Select executable");
          addStep(MENU_NAME, "Menu integration");
          addStep("finished", "Finished");
        } else {
          addStep("executable", "Executable info");
          addSubStep("executable", "redirection", "Redirection");
          addSubStep("executable", "versionInfo", "Windows version info");
          addSubStep("executable", "executionLevel", "Execution level");
          addSubStep("executable", UNIX_OPTIONS, "Unix options");
          addSubStep("executable", MACOS_INFO_PLIST, "Mac OS X Info.plist file");
          addSubStep("executable", MACOS_OPTIONS, "Mac OS X options");
          addSubStep("executable", MENU_NAME, "Menu integration");

          addStep(ICON, "Icon");

          addStep("java", "Java invocation");
          addStep(VM_OPTIONS_FILE, "VM options file");
          addSubStep("java", "nativeLib", "Native libraries");
          addSubStep("java", "vmType", "Preferred VM");

          addStep("splashScreen", "Splash screen");
          addSubStep("splashScreen", "splashScreenOptions", "Splash screen options");

          addStep("finished", "Finished");
        }
      }
    }
    if (built) {
      addPagesToWizard();
    }
  }

  @Override
  protected void applyWindowIcon() {
    LookAndFeelSetup.enableHelpKey(getRootPane(), launcherTypePage.getKey());
  }

  @Override
  protected JComponent createHeaderComponent() {
    return null;
  }

  @Override
  protected void setupDialog() {
    super.setupDialog();
  }

  @Override
  protected String getIndexStep(String pageId) {
    // Page ids serve unchanged as index step ids.
    return pageId;
  }


  /**
   * The type and external-selector pages are registered in every case. The rest follow the same
   * restricted and external checks as definePages, so each defined step has a page under the same
   * key. The menu integration and finished pages are shared by the external and internal layouts.
   */
  private void addPagesToWizard() {
    addPage((WizardController) launcherTypePage);
    registerPage(launcherTypePage, LAUNCHER_TYPE);
    addPage((WizardController) externalSelectorPage);
    registerPage(externalSelectorPage, EXTERNAL_SELECTOR);
    if (!isRestricted()) {
      if (launcher != null) {
        if (launcher.isExternal()) {
          addPage((WizardController) menuNamePage);
          registerPage(menuNamePage, MENU_NAME);
          addPage((WizardController) launcherFinishedPage);
          registerPage(launcherFinishedPage, "finished");
        } else {
          addPage((WizardController) executablePage);
          registerPage(executablePage, "executable");
          addPage((WizardController) menuNamePage);
          registerPage(menuNamePage, MENU_NAME);
          addPage((WizardController) redirectionPage);
          registerPage(redirectionPage, "redirection");
          addPage((WizardController) unixOptionsPage);
          registerPage(unixOptionsPage, UNIX_OPTIONS);
          addPage((WizardController) macosInfoPlistPage);
          registerPage(macosInfoPlistPage, MACOS_INFO_PLIST);
          addPage((WizardController) macosOptionsPage);
          registerPage(macosOptionsPage, MACOS_OPTIONS);
          addPage((WizardController) versionInfoPage);
          registerPage(versionInfoPage, "versionInfo");
          addPage((WizardController) executionLevelPage);
          registerPage(executionLevelPage, "executionLevel");
          addPage((WizardController) iconPage);
          registerPage(iconPage, ICON);
          addPage((WizardController) javaPage);
          registerPage(javaPage, "java");
          addPage((WizardController) vmOptionsFilePage);
          registerPage(vmOptionsFilePage, VM_OPTIONS_FILE);
          addPage((WizardController) nativeLibPage);
          registerPage(nativeLibPage, "nativeLib");
          addPage((WizardController) vmTypePage);
          registerPage(vmTypePage, "vmType");
          addPage((WizardController) splashScreenPage);
          registerPage(splashScreenPage, "splashScreen");
          addPage((WizardController) splashScreenOptionsPage);
          registerPage(splashScreenOptionsPage, "splashScreenOptions");
          addPage((WizardController) launcherFinishedPage);
          registerPage(launcherFinishedPage, "finished");
        }
      }
    }
  }


}
