/*
 * Stands in for the installer runtime while a screen is previewed in the designer. Almost every
 * call does nothing: queries return null, false or empty arrays, and navigation, file
 * installation, variable setting and elevation have no effect. Real work happens in only three
 * places. Messages come from the Messages bundle installed at the time of the call, external files
 * are resolved against the main frame's project config, and getWizardContext hands out one shared
 * DummyWizardContext. Callers must therefore cope with null directories, null collections and
 * unset variables.
 */
package com.install4j.gui.views.installer.preview;

import com.melmedor.compiler.FileUtils;
import com.install4j.api.actions.Action;
import com.install4j.api.beans.Bean;
import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.LocalizedExternalFile;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.api.context.FileInfo;
import com.install4j.api.context.FileOptions;
import com.install4j.api.context.FileSetSetup;
import com.install4j.api.context.InstallationComponentSetup;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.LauncherSetup;
import com.install4j.api.context.ProgressInterface;
import com.install4j.api.context.RemoteCallable;
import com.install4j.api.context.UninstallMode;
import com.install4j.api.context.UserCanceledException;
import com.install4j.api.context.WizardContext;
import com.install4j.api.events.InstallerEventListener;
import com.install4j.api.screens.Screen;
import com.install4j.gui.MainFrame;
import com.install4j.runtime.installer.DummyWizardContext;
import com.install4j.runtime.installer.frontend.Messages;

import java.io.File;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.MissingResourceException;
import java.util.Set;

public class PreviewInstallerContext implements InstallerContext {

  /**
   * Created once per context and returned by every getWizardContext call.
   */
  private DummyWizardContext wizardContext = new DummyWizardContext();

  /**
   * Supplies the project config used to resolve external file paths.
   */
  private MainFrame gui;

  public PreviewInstallerContext(MainFrame gui) {
    this.gui = gui;
  }

  public String getLanguageId() {
    // No language id is reported, even though messages come from the principal-language bundle
    // that PreviewDialog installs.
    return null;
  }

  public String getMessage(String s) throws MissingResourceException {
    // Reads from whatever bundle Messages holds at the time of the call, which is the project's
    // principal language while a preview is open. An unknown key throws MissingResourceException.
    return Messages.getMessages().getString(s);
  }

  public String getMessage(String s, Object[] objects) throws MissingResourceException {
    // Looks up the pattern and fills its placeholders. For example, a pattern "Install {0}" with
    // the arguments ["MyApp"] yields "Install MyApp".
    return MessageFormat.format(Messages.getMessages().getString(s), objects);
  }

  public File getInstallationDirectory() {
    // No installation, content or resource directory exists at design time, so these getters all
    // return null.
    return null;
  }

  public File getDefaultInstallationDirectory() {
    return null;
  }

  public File getContentDirectory() {
    return null;
  }

  public File getResourceDirectory() {
    return null;
  }

  public boolean isUnattended() {
    // Reports an interactive GUI run, neither unattended nor console.
    return false;
  }

  public boolean isConsole() {
    return false;
  }

  public String getApplicationId() {
    return null;
  }

  public String getAddOnApplicationId() {
    return null;
  }

  /**
   * Listeners are discarded, so no installer event is ever delivered.
   */
  public void addInstallerEventListener(InstallerEventListener installerEventListener) {
  }

  public void removeInstallerEventListener(InstallerEventListener installerEventListener) {
  }

  /**
   * Navigation requests are ignored, and screen lookups by id find nothing.
   */
  public void gotoScreen(Screen screen) {
  }

  public Screen getScreenById(String s) {
    return null;
  }

  public Screen[] getScreens() {
    // Screen and action lookups return empty arrays rather than null, while lookups of a single
    // screen or action return null.
    return new Screen[0];
  }

  public Screen[] getScreens(Class aClass) {
    return new Screen[0];
  }

  public Screen getFirstScreen(Class aClass) {
    return null;
  }

  public Action getActionById(String s) {
    return null;
  }

  public Action[] getActions(Screen screen) {
    return new Action[0];
  }

  public Action[] getActions(Class aClass, Screen screen) {
    return new Action[0];
  }

  public Action getFirstAction(Class aClass, Screen screen) {
    return null;
  }

  public WizardContext getWizardContext() {
    return wizardContext;
  }

  public Collection getFileSets() {
    // The collections of file sets, components and launchers are null, not empty, so callers that
    // iterate them must check first.
    return null;
  }

  public FileSetSetup getFileSetById(String s) {
    return null;
  }

  public Collection getInstallationComponents() {
    return null;
  }

  public InstallationComponentSetup getInstallationComponentById(String s) {
    return null;
  }

  public Collection getLaunchers() {
    return null;
  }

  public LauncherSetup getLauncherById(String s) {
    return null;
  }

  public boolean isCancelling() {
    return false;
  }

  public void handleCriticalException(Throwable throwable) {
  }

  public File getDestinationFile(File file) {
    return null;
  }

  public File getDestinationFile(String s) {
    return null;
  }

  public FileInfo getDestinationFileInfo(String s) {
    return null;
  }

  public Object getVariable(String s) {
    // Variables are not stored. setVariable discards its value, getVariable yields null and
    // getBooleanVariable yields false.
    return null;
  }

  public boolean getBooleanVariable(String s) {
    return false;
  }

  public void setVariable(String s, Object o) {
  }

  public Set getVariableNames() {
    return null;
  }

  public String getCompilerVariable(String s) {
    return null;
  }

  public Object runScript(ScriptProperty scriptProperty, Bean bean, Object[] objects) throws Exception {
    // The script is not run, and null is returned as its result.
    return null;
  }

  public ProgressInterface getProgressInterface() {
    return null;
  }

  public void goForward(int i, boolean b, boolean b1) {
  }

  public void goBack(int i) {
  }

  public void goBackInHistory(int i) {
  }

  public File getExternalFile(ExternalFile externalFile, boolean b) {
    // Resolves the file's path against the project config. The boolean flag is ignored, and a null
    // file gives null.
    return externalFile == null ? null : FileUtils.resolveFile(externalFile.getPath(), gui.getProjectConfig());
  }

  public File getExternalFile(LocalizedExternalFile localizedExternalFile, boolean b) {
    // Picks the variant for the project's principal language. If the map has no entry for that
    // language id, the lookup yields null, and so does the result.
    String compilerLanguageId = gui.getProjectConfig().getApplicationsSection().getLanguageConfig().getPrincipalLanguage().getLanguage();
    return getExternalFile((ExternalFile)localizedExternalFile.getLanguageIdToExternalFile().get(compilerLanguageId), b);
  }

  public boolean isErrorOccurred() {
    return false;
  }

  public void setErrorOccurred(boolean errorOccurred) {
  }

  public void registerResponseFileVariable(String s) {
  }

  public void unregisterResponseFileVariable(String s) {
  }

  public void registerHiddenVariable(String s) {
  }

  public void setInstallationDirectory(File installationDir) {
  }

  public boolean isUpdateInstallation() {
    return false;
  }

  public File getInstallerFile() {
    return null;
  }

  public String getMediaName() {
    return null;
  }

  public boolean installFile(File file, File file1) throws UserCanceledException {
    // No file is ever installed, and every overload reports false.
    return false;
  }

  public boolean installFile(File file, File file1, FileOptions fileOptions) throws UserCanceledException {
    return false;
  }

  public boolean installFile(File file, File file1, FileOptions fileOptions, ProgressInterface progressInterface, int i, int i1) throws UserCanceledException {
    return false;
  }

  public void installDirectory(File file, UninstallMode mode) {
  }

  public void registerUninstallFile(File file) {
  }

  public void triggerReboot(boolean b) {
  }

  public boolean isRebootRequired() {
    return false;
  }

  public void goBackInHistory(Screen screen) {
  }

  public FileSetSetup getFileSetByName(String s) {
    return null;
  }

  public void finish(int i) {
  }

  public boolean hasBeenElevated() {
    return false;
  }

  public Serializable runElevated(RemoteCallable remoteCallable, boolean b) {
    // Elevated and unelevated calls never run the callable and return null.
    return null;
  }

  public Serializable runUnelevated(RemoteCallable remoteCallable) {
    return null;
  }

  public void initializeLazilyCreatedScreens() {
  }

  public void addToClassPath(File file) {
  }

  public String[] getExtraCommandLineArguments() {
    // Returns an empty array, so callers see no extra arguments rather than null.
    return new String[0];
  }

  public String getMediaFileId() {
    return null;
  }

  public String getVersion() {
    return null;
  }
}
