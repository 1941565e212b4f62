/*
 * An entry config that records a folder in the saved list, carrying the tree model that created
 * it.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.install4j.runtime.beans.screens.components.ProgramGroupEntryConfig;

class ProgramGroupFolderConfig extends ProgramGroupEntryConfig {
  final ProgramGroupTreeModel owner;

  ProgramGroupFolderConfig(ProgramGroupTreeModel owner) {
    this.owner = owner;
  }
}
