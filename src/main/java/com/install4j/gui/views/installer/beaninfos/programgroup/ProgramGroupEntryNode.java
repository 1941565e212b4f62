/*
 * Tree node wrapping one program group entry config. Renaming the node writes the new text into
 * the config's name, and getName reports the config's simple name, which the duplicate-name checks
 * compare against.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.install4j.gui.views.tree.AbstractFolderNode;
import com.install4j.gui.views.tree.Renameable;
import com.install4j.runtime.beans.screens.components.ProgramGroupEntryConfig;

public class ProgramGroupEntryNode extends AbstractFolderNode implements Renameable {

  private ProgramGroupEntryConfig config;

  public ProgramGroupEntryNode(ProgramGroupEntryConfig config) {
    super(config.getName());
    this.config = config;
  }

  public void setUserObject(Object object) {
    super.setUserObject(object);
    config.setName(object.toString());
  }

  public ProgramGroupEntryConfig getConfig() {
    return config;
  }

  public String getName() {
    return config.getSimpleName();
  }

  public void setName(String text) {
    setUserObject(text);
  }
}
