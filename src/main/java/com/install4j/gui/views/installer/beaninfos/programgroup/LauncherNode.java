/*
 * Tree node for a launcher inside the program group tree. It holds a live LauncherConfig; renaming
 * the node writes that config's name, while the displayed name prefers the menu name.
 * Serialization carries only an id and a name. After reading, savedName serves getName until
 * applyConfig looks the id up in the project's launcher section, and it creates a fresh
 * LauncherConfig when no launcher has that id.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.install4j.config.ProjectConfig2;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.gui.views.tree.AbstractFolderNode;
import com.install4j.gui.views.tree.Renameable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LauncherNode extends AbstractFolderNode implements Renameable {
  private transient LauncherConfig launcherConfig;
  private transient String savedId;
  private transient String savedName;

  /**
   * Falls back to the plain name when the menu name is empty, so a launcher without a menu name
   * still shows a label.
   */
  public static String launcherName(LauncherConfig audio) {
    String result = audio.getMenuName(false);
    if (result.length() == 0) result = audio.getName(false);
    return result;
  }

  public LauncherNode(LauncherConfig launcherConfig) {
    super(launcherConfig.getName(false));
    this.launcherConfig = launcherConfig;
  }

  public void setUserObject(Object object) {
    super.setUserObject(object);
    launcherConfig.setName(object.toString());
  }

  public LauncherConfig getLauncherConfig() {
    return launcherConfig;
  }

  /**
   * On a deserialized node the config stays null until applyConfig runs, so the name read from the
   * stream is used meanwhile.
   */
  public String getName() {
    String name;
    if (launcherConfig == null) {
      name = savedName;
    } else {
      name = launcherName(launcherConfig);
    }
    // Keeps only the text after the later of the last backslash and the last slash; for example
    // "Tools\Sub/App" gives "App", and a name with no separator is returned whole.
    int lastIndexWindowsFileSeparator = name.lastIndexOf('\\');
    int lastIndexGeneralFileSeparator = name.lastIndexOf('/');
    int lastIndexFileSep = Math.max(lastIndexWindowsFileSeparator, lastIndexGeneralFileSeparator);
    if (lastIndexFileSep > -1) {
      name = name.substring(lastIndexFileSep + 1);
    }
    return name;
  }

  public void setName(String text) {
    setUserObject(text);
  }

  public void applyConfig(ProjectConfig2 projectConfig2, boolean compactSupported) {
    super.applyConfig(projectConfig2, compactSupported);
    launcherConfig = projectConfig2.getLauncherSection().findLauncherById(savedId);
    if (launcherConfig == null) {
      launcherConfig = new LauncherConfig(projectConfig2);
    }
  }

  // only the launcher id and display name are serialized; the launcher is looked up again in applyConfig
  private void writeObject(ObjectOutputStream oos) throws IOException {
    oos.defaultWriteObject();
    oos.writeUTF(launcherConfig.getId());
    oos.writeUTF(launcherName(launcherConfig));
  }

  private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
    ois.defaultReadObject();
    savedId = ois.readUTF();
    savedName = ois.readUTF();
  }
}
