/*
 * An ExeBuilder that answers the compiler's hook questions and extra options from the installer
 * application, project config and media file given by ExeMediaBuilder when it builds the
 * installer. Each hook reads its setting at call time, so changes made before build takes effect.
 */
package com.install4j.archive3;

import com.melmedor.ProgressListener;
import com.melmedor.compiler.ExeBuilder;
import com.app.splash.Project;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.media.WindowsConfig;
import com.install4j.runtime.beans.applications.InstallerApplication;

class InstallerBuildTask extends ExeBuilder {
  final InstallerApplication application;
  final ProjectConfig2 config;
  final ExeMediaBuilder builder;

  InstallerBuildTask(ExeMediaBuilder builder, Project project, ProgressListener progressListener, InstallerApplication application,  ProjectConfig2 config) {
    super(project, progressListener);
    this.builder = builder;
    this.application = application;
    this.config = config;
  }

  /**
   * Each boolean hook returns one setting whose name differs from the hook's name, so changing
   * either side changes the compiled installer.
   */
  @Override
  protected boolean isCheckJvm() {
    return application.isSuppressProgressDialog();
  }

  @Override
  protected boolean isInstallerBuild() {
    return application.isWindowsConsoleExecutable();
  }

  @Override
  protected boolean isDebugMode() {
    return builder.getMediaFile().getJreSource().isDirectDownload();
  }

  @Override
  protected String getExtraOptions() {
    // An add-on installer (type 2) takes the application id it adds to, otherwise the project's; the
    // value follows "allinstdirs" with no separator.
    if (config.getInstallerSection().getInstallerType() == 2) {
      // For example, add-on app id "abc" yields "allinstdirsabc".
      return "allinstdirs" + config.getInstallerSection().getAddOnAppId(true);
    } else {
      return "allinstdirs" + config.getApplicationsSection().getApplicationId(true);
    }
  }

  @Override
  protected boolean isLaunchInBackground() {
    // The cast requires the builder's media file to be a WindowsConfig.
    return ((WindowsConfig)builder.getMediaFile()).isVerifyIntegrity();
  }

  @Override
  protected boolean isSingleInstance() {
    return builder.getMediaFile().getJreSource().isInstallOnlyIfNecessary();
  }
}
