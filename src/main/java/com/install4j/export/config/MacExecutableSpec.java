/*
 * Configures export for macOS launchers that may each be a separate application.
 * collectFileEntries registers an executable file entry per launcher, pointing GUI launchers at
 * the binary inside their .app bundle, and adds a .command entry for console launchers.
 * resolveText appends .app to paths that match a non-external GUI launcher's executable path.
 */
package com.install4j.export.config;

import com.melmedor.compiler.BuildException2;
import com.app.splash.ExecutableConfig;
import com.app.splash.ExecutableMode;
import com.install4j.api.context.OverwriteMode;
import com.install4j.config.files.FileEntry;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.media.LauncherCompiler;
import com.install4j.archive2.InstallerPaths;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public class MacExecutableSpec extends MacSpecificBase {

  /**
   * Executable paths of non-external GUI launchers; null until the first resolveText call, then
   * reused, so later launcher changes are not seen.
   */
  private Set bundleExecutableNames;

  public MacExecutableSpec(LauncherCompiler context) {
    super(context);
  }

  @Override
  protected void collectFileEntries(Map fileEntries) throws IOException, BuildException2 {
    // Each launcher reuses any existing entry at its path; GUI launchers get mode 755, others the
    // launcher's Unix mode, and only launchers without the extra flag are marked resolved.
    for (LauncherConfig launcher : (List<LauncherConfig>) getContext().getLaunchers()) {
      String path = getAppExecutablePath(launcher);
      FileEntry fileEntry;
      Object existingObject = fileEntries.get(path);
      if (existingObject instanceof FileEntry) {
        fileEntry = (FileEntry) existingObject;
      } else {
        fileEntry = new FileEntry(getProject());
      }
      fileEntry.setOverwriteMode(getProject().getFileSection().getLauncherOverwriteMode());
      fileEntry.setFileMode(launcher.getExecutableConfig().getExecutableConfig().getExecutableMode() == ExecutableMode.GUI ? "755" : launcher.getUnixMode());
      fileEntry.setOverrideOverwriteMode(true);
      fileEntry.setOverrideFileMode(true);
      if (!launcher.isExtraFlag()) {
        fileEntry.setResolved(true);
      }
      fileEntries.put(path, fileEntry);

      // Console launchers also get a companion entry at path plus .command that is always
      // overwritten and uses the launcher's Unix mode.
      if (launcher.getExecutableConfig().getExecutableConfig().getExecutableMode() == ExecutableMode.CONSOLE) {
        FileEntry fileEntry2;
        Object existingObject2 = fileEntries.get(path + ".command");
        if (existingObject2 instanceof FileEntry) {
          fileEntry2 = (FileEntry) existingObject2;
        } else {
          fileEntry2 = new FileEntry(getProject());
        }
        fileEntry2.setOverwriteMode(OverwriteMode.ALWAYS);
        fileEntry2.setFileMode(launcher.getUnixMode());
        fileEntry2.setOverrideOverwriteMode(true);
        fileEntry2.setOverrideFileMode(true);
        fileEntries.put(path + ".command", fileEntry2);
      }
    }
  }

  private String getAppExecutablePath(LauncherConfig launcher) {
    ExecutableConfig versionInfo = launcher.getExecutableConfig().getExecutableConfig();
    // A GUI executable dir of "." or blank means no subfolder; dir bin and name Foo give the root
    // prefix plus bin/Foo.app/Contents/MacOS/ plus the binary name. Other modes use the plain
    // executable path.
    if (versionInfo.getExecutableMode() == ExecutableMode.GUI) {
      String name = versionInfo.getName(true);
      String licensePath = versionInfo.getExecutableDir(true).trim();
      if (licensePath.equals(".")) {
        licensePath = "";
      }
      if (licensePath.length() > 0) {
        licensePath = licensePath + "/";
      }

      return InstallerPaths.getExternalRootPrefix(launcher, getContext().getBuildContext()) + licensePath + name + ".app/Contents/MacOS/" + launcher.getMacBundleBinary(true);
    } else {
      return launcher.getExecutablePath(true, getContext().getBuildContext());
    }
  }

  @Override
  protected String resolveText(String text) throws IOException, BuildException2 {
    if (bundleExecutableNames == null) {
      bundleExecutableNames = new HashSet();
      for (LauncherConfig launcher : (List<LauncherConfig>) getContext().getLaunchers()) {
        if (!launcher.isExternal() && launcher.getExecutableConfig().getExecutableConfig().getExecutableMode() == ExecutableMode.GUI) {
          bundleExecutableNames.add(launcher.getExecutablePath(true, getContext().getBuildContext()));
        }
      }
    }
    // A match already ending in .app, compared case-insensitively, is returned unchanged;
    // otherwise getPlatformSuffix(true) appends .app.
    if (bundleExecutableNames.contains(text) && !text.toLowerCase().endsWith(".app")) {
      return text + getPlatformSuffix(true);
    }
    return text;
  }

  @Override
  protected boolean getJdkDirectory() {
    return false;
  }

  @Override
  protected String getPlatformSuffix(boolean isScript) {
    // Only script paths get the .app suffix; other paths get none.
    return isScript ? ".app" : ""; 
  }

  @Override
  protected void addSections(Element macExecutable) {
  }
}
