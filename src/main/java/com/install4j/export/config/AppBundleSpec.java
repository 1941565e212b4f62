/*
 * Configures export for a single macOS application bundle whose name comes from the configured
 * install directory. Relative file paths are rebased under the bundle's Contents/Resources/app
 * folder, and the launcher's own executable path maps to the bundle itself. The bundle binary
 * under Contents/MacOS is registered as an executable file entry, and the bundle name is written
 * as a setting.
 */
package com.install4j.export.config;

import com.welneria.framework.util.XmlUtil;
import com.install4j.config.files.FileEntry;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.config.media.ContentMediaConfig;
import com.install4j.config.media.LauncherIdHolder;
import com.install4j.media.LauncherCompiler;

import java.util.Map;

import org.jdom.Element;

public class AppBundleSpec extends MacSpecificBase {

  public AppBundleSpec(LauncherCompiler context) {
    super(context);
  }

  @Override
  protected void collectFileEntries(Map fileEntries) {
    String path = getBundleExecutablePath();
    FileEntry fileEntry;
    Object existingObject = fileEntries.get(path);
    if (existingObject instanceof FileEntry) {
      fileEntry = (FileEntry) existingObject;
    } else {
      fileEntry = new FileEntry(getProject());
    }
    fileEntry.setOverwriteMode(getProject().getFileSection().getLauncherOverwriteMode());
    fileEntry.setFileMode("755");
    fileEntry.setOverrideOverwriteMode(true);
    fileEntry.setOverrideFileMode(true);
    fileEntries.put(path, fileEntry);
  }

  @Override
  protected final String getPathPrefix() {
    return getBundleName() + ".app/Contents/Resources/app/"; 
  }

  @Override
  protected String resolveText(String text) {
    // Absolute paths and text with variable references pass unchanged; for bundle name MyApp, the
    // launcher's executable path becomes MyApp.app and lib/a.jar becomes
    // MyApp.app/Contents/Resources/app/lib/a.jar.
    if (text.startsWith("/") || text.contains("${")) { 
      return text;
    } else {
      if (text.equals(getLauncherEntry().buildExecutablePath(true, getContext().getBuildContext(), false))) {
        return getBundleName() + ".app";
      } else {
        return getPathPrefix() + text;
      }
    }
  }

  private LauncherConfig getLauncherEntry() {
    String launcherId = ((LauncherIdHolder) getContext().getMediaFile()).getLauncherId();
    return getContext().getBuildContext().getConfig().getLauncherSection().findLauncherById(launcherId);
  }

  private String getBundleName() {
    return getConfig().getInstallDir(true);
  }

  protected String getBundleExecutablePath() {
    return getBundleName() + ".app/Contents/MacOS/" + getLauncherEntry().getMacBundleBinary(true);
  }

  @Override
  protected String getDefaultInstallDir(ContentMediaConfig config) {
    String baseDir = config.getCustomInstallBaseDir(true);
    // An empty custom base directory falls back to the {appdir} placeholder.
    if (baseDir.length() > 0) {
      return baseDir;
    } else {
      return "{appdir}"; 
    }
  }

  @Override
  protected boolean getJdkDirectory() {
    return true;
  }

  @Override
  protected void addSections(Element macSpecific) {
    XmlUtil.addSetting(macSpecific, "singleBundleName", getBundleName() + ".app");
  }
}
