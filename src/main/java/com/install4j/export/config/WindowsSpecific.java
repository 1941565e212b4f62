/*
 * Windows exporter: adds an empty windowsSpecific element and appends .exe to output paths.
 * resolveText adds .exe to text matching either built executable path of a non-external launcher,
 * using a set built on the first call and reused afterwards.
 */
package com.install4j.export.config;

import com.melmedor.compiler.BuildException2;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.media.LauncherCompiler;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jdom.Element;

public class WindowsSpecific extends AbstractConfigExporter {

  private Set windowsExecutableNames;

  public WindowsSpecific(LauncherCompiler context) {
    super(context);
  }

  @Override
  protected void addProjectSpecificContent(Element root) {
    root.addContent(new Element("windowsSpecific"));
  }

  @Override
  protected String getPlatformSuffix(boolean isScript) {
    return ".exe";
  }

  @Override
  protected final String toOutputPath(String path) {
    return path + ".exe";
  }

  @Override
  protected String resolveText(String text) throws IOException, BuildException2 {
    if (windowsExecutableNames == null) {
      windowsExecutableNames = new HashSet();
      for (LauncherConfig launcher : (List<LauncherConfig>) getContext().getLaunchers()) {
        if (!launcher.isExternal()) {
          // Both settings of buildExecutablePath's last flag are collected, so either form of the
          // path is matched.
          windowsExecutableNames.add(launcher.buildExecutablePath(true, getContext().getBuildContext(), false));
          windowsExecutableNames.add(launcher.buildExecutablePath(true, getContext().getBuildContext(), true));
        }
      }
    }
    // Matching text already ending in .exe, ignoring case, is returned as is; otherwise bin/foo
    // becomes bin/foo.exe.
    if (windowsExecutableNames.contains(text) && !text.toLowerCase().endsWith(".exe")) {
      return toOutputPath(text);
    }
    return text;
  }

}
