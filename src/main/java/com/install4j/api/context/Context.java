/*
 * Declares the run-time services shared by installer and uninstaller code: localized messages,
 * directories, finding screens, actions, file sets, components and launchers by id or class, a
 * named variable store, running scripts, and moving through the wizard. It defines no behavior of
 * its own; the results come from whatever implementation is handed to the calling code.
 */
package com.install4j.api.context;

import com.install4j.api.actions.Action;
import com.install4j.api.beans.Bean;
import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.LocalizedExternalFile;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.api.events.InstallerEventListener;
import com.install4j.api.screens.Screen;

import java.io.File;
import java.io.Serializable;
import java.util.Collection;
import java.util.MissingResourceException;
import java.util.Set;

/**
 * What installers and uninstallers have in common at run time: messages, directories, screens and
 * actions, variables, scripts and navigation through the wizard.
 */
public interface Context {

    String getLanguageId();

    /**
     * Both getMessage overloads declare MissingResourceException, which is unchecked, so a caller
     * that cannot rule out an unknown key has to catch it itself.
     */
    String getMessage(String key) throws MissingResourceException;

    String getMessage(String key, Object[] arguments) throws MissingResourceException;

    File getInstallationDirectory();

    File getContentDirectory();

    File getResourceDirectory();

    boolean isUnattended();

    boolean isConsole();

    String getApplicationId();

    String getAddOnApplicationId();

    void addInstallerEventListener(InstallerEventListener installerEventListener);

    void removeInstallerEventListener(InstallerEventListener installerEventListener);

    void gotoScreen(Screen screen);

    Screen getScreenById(String id);

    Screen[] getScreens();

    /**
     * Screens can be found by id, all at once, or filtered by class; the action methods do the
     * same but within a given screen.
     */
    Screen[] getScreens(Class screenClass);

    Screen getFirstScreen(Class screenClass);

    Action getActionById(String id);

    Action[] getActions(Screen screen);

    Action[] getActions(Class actionClass, Screen screen);

    Action getFirstAction(Class actionClass, Screen screen);

    WizardContext getWizardContext();

    Collection getFileSets();

    FileSetSetup getFileSetById(String id);

    Collection getInstallationComponents();

    InstallationComponentSetup getInstallationComponentById(String id);

    Collection getLaunchers();

    LauncherSetup getLauncherById(String id);

    boolean isCancelling();

    void handleCriticalException(Throwable throwable);

    File getDestinationFile(File archiveFile);

    File getDestinationFile(String archivePath);

    FileInfo getDestinationFileInfo(String archivePath);

    Object getVariable(String variableName);

    /**
     * Variables are untyped Objects keyed by name. This accessor returns a primitive boolean, so
     * it cannot report a missing variable as null.
     */
    boolean getBooleanVariable(String variableName);

    void setVariable(String variableName, Object value);

    Set getVariableNames();

    String getCompilerVariable(String variableName);

    /**
     * Declares Exception, so anything the script throws may reach the caller, which must handle
     * it.
     */
    Object runScript(ScriptProperty scriptProperty, Bean bean, Object[] arguments) throws Exception;

    ProgressInterface getProgressInterface();

    void goForward(int count, boolean checkCondition, boolean executeActions);

    /**
     * goBack and goBackInHistory both take a step count; goBackInHistory also has an overload that
     * takes a target Screen.
     */
    void goBack(int count);

    void goBackInHistory(int count);

    File getExternalFile(ExternalFile externalFile, boolean flag);

    File getExternalFile(LocalizedExternalFile localizedExternalFile, boolean flag);

    boolean isErrorOccurred();

    void setErrorOccurred(boolean errorOccurred);

    void registerResponseFileVariable(String variableName);

    void unregisterResponseFileVariable(String variableName);

    void registerHiddenVariable(String variableName);

    void triggerReboot(boolean immediately);

    boolean isRebootRequired();

    void goBackInHistory(Screen screen);

    void finish(int exitCode);

    boolean hasBeenElevated();

    /**
     * Both run methods return Serializable, so the callable's result has to be a Serializable
     * object.
     */
    Serializable runElevated(RemoteCallable remoteCallable, boolean flag);

    Serializable runUnelevated(RemoteCallable remoteCallable);

    void initializeLazilyCreatedScreens();

    void addToClassPath(File file);

    String[] getExtraCommandLineArguments();

    String getVersion();

}
