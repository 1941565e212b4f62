/*
 * Formats nodes of the program-group tree. Entry nodes show a web or file icon, the simple name
 * and grey target details. Launcher nodes show the launcher icon, the node name and the executable
 * path. When isRootOwner() holds, each rendered entry that has an icon file, or a file entry with
 * arguments, is appended to numberedEntries and labelled with a superscript number. That number
 * equals the entry's position in the list, which getNumberedEntries exposes. This class never
 * clears the list, so every qualifying render adds another element.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.install4j.LookAndFeelSetup;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.gui.views.launcher.LauncherListCellRenderer;
import com.install4j.gui.views.tree.AbstractFolderNode;
import com.install4j.gui.views.tree.NodeCellRenderer;
import com.install4j.runtime.beans.screens.components.ProgramGroupEntryConfig;
import com.install4j.runtime.beans.screens.components.ProgramGroupFileConfig;
import com.install4j.runtime.beans.screens.components.ProgramGroupUrlConfig;
import com.jidesoft.swing.StyledLabelBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class ProgramGroupCellRenderer extends NodeCellRenderer {
  /**
   * The icons are loaded once and shared as public constants.
   */
  public static final Icon fileIcon = LookAndFeelSetup.loadIcon("file_16.png");
  public static final Icon webIcon = LookAndFeelSetup.loadIcon("web_16.png");

  private List numberedEntries = new ArrayList();

  public ProgramGroupCellRenderer(ProgramGroupTreeView programGroupTreeView) {
    super(programGroupTreeView);
  }

  public List getNumberedEntries() {
    return numberedEntries;
  }

  @Override
  protected void formatEntry(AbstractFolderNode abstractFolderNode, StyledLabelBuilder labelBuilder) {
    if (abstractFolderNode instanceof ProgramGroupEntryNode) {
      ProgramGroupEntryNode entryNode = (ProgramGroupEntryNode)abstractFolderNode;
      ProgramGroupEntryConfig groupEntryConfig = entryNode.getConfig();
      // Entry subtypes other than URL or file configs get a null icon from iconFor.
      setIcon(iconFor(groupEntryConfig));
      labelBuilder.add(groupEntryConfig.getSimpleName());
      boolean hasIconFile = false;
      if (groupEntryConfig instanceof ProgramGroupUrlConfig) {
        ProgramGroupUrlConfig urlConfig = (ProgramGroupUrlConfig)groupEntryConfig;
        labelBuilder.add(" (" + urlConfig.getUrl() + ")", GREY);
        hasIconFile = urlConfig.getIconFile() != null;
      } else if (groupEntryConfig instanceof ProgramGroupFileConfig) {
        ProgramGroupFileConfig fileConfig = (ProgramGroupFileConfig)groupEntryConfig;
        File target = fileConfig.getTarget();
        if (target != null) {
          // The target path is shown as-is, giving for example (C:\app\run.exe, run as
          // administrator). The grey suffix is skipped entirely when the target is null.
          labelBuilder.add(" (" + target.getPath(), GREY);
          if (fileConfig.isRunAsAdministrator()) {
            labelBuilder.add(", run as administrator", GREY);
          }
          labelBuilder.add(")", GREY);
        }
        // File entries are also numbered when they have a non-empty argument string. A null
        // argument string would throw here.
        hasIconFile = fileConfig.getIconFile() != null || fileConfig.getArguments().length() > 0;
      }
      if (isRootOwner() && hasIconFile) {
        numberedEntries.add(groupEntryConfig);
        labelBuilder.add(" <sup><b>(");
        // The superscript number is the list size after the add, so the first qualifying entry
        // shows (1).
        labelBuilder.add(String.valueOf(numberedEntries.size()));
        labelBuilder.add(")</b></sup>");
      }
    } else if (abstractFolderNode instanceof LauncherNode) {
      LauncherNode launcherNode = (LauncherNode)abstractFolderNode;
      LauncherConfig launcherConfig = launcherNode.getLauncherConfig();
      setIcon(LauncherListCellRenderer.getLauncherIcon(launcherConfig, false));
      labelBuilder.add(launcherNode.getName());
      // Both slash kinds are mapped to the local separator. On Windows, bin/app.exe is shown as
      // bin\app.exe.
      labelBuilder.add(" (" + launcherConfig.getExecutablePath(false, null).replace('\\', File.separatorChar).replace('/', File.separatorChar) + ")", GREY);
    }
  }

  private Icon iconFor(ProgramGroupEntryConfig groupEntryConfig) {
    if (groupEntryConfig instanceof ProgramGroupUrlConfig) {
      return webIcon;
    } else if (groupEntryConfig instanceof ProgramGroupFileConfig) {
      return fileIcon;
    }
    return null;
  }
}
