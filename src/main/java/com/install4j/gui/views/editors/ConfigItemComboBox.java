/*
 * Fills a combo box with the current project's launcher configurations under a "[Select one]"
 * placeholder and selects one by id. setSelectedId rebuilds the item list from the launcher
 * section each time, so setTypeFilter and setIncludeDisabled only take effect on the next
 * setSelectedId call.
 */
package com.install4j.gui.views.editors;

import com.app.splash.ExecutableMode;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.gui.MainFrame;

import java.util.List;

import javax.swing.JComboBox;

public class ConfigItemComboBox extends JComboBox {
  private String selectedId = "";
  private ExecutableMode typeFilter = null;
  private MainFrame context;
  private boolean includeDisabled = true;

  public ConfigItemComboBox(MainFrame context) {
    this.context = context;
  }

  public LauncherConfig getSelectedEntry() {
    // Once setSelectedId has filled the list, index 0 holds the placeholder string, so choosing it
    // yields null instead of a failed cast.
    if (getSelectedIndex()==0) return null;
    return (LauncherConfig) getSelectedItem();
  }

  public boolean isIncludeDisabled() {
    return includeDisabled;
  }

  public void setIncludeDisabled(boolean includeDisabled) {
    this.includeDisabled = includeDisabled;
  }

  public String getSelectedId() {
    return selectedId;
  }

  public void setSelectedId(String selectedId) {
    this.selectedId = selectedId;
    removeAllItems();
    addItem("[Select one]");
    LauncherConfig toSelect = null;
    for (LauncherConfig config : (List<LauncherConfig>)context.getProjectConfig().getLauncherSection().getLaunchers()) {
      // Skips non-external launchers in service mode, external launchers when includeDisabled is
      // false, and, when typeFilter is set, any launcher whose mode differs from it.
      if ((!config.isExternal() && config.getExecutableConfig().getExecutableConfig().getExecutableMode()==ExecutableMode.SERVICE) || (!includeDisabled && config.isExternal()) || (typeFilter!=null && config.getExecutableConfig().getExecutableConfig().getExecutableMode()!=typeFilter)) {
        continue;
      }
      addItem(config);
      if (config.getId().equals(selectedId)) {
        toSelect = config;
      }
    }
    // If no listed launcher has the id, for example an empty id or a filtered-out launcher, the
    // selection stays where addItem left it, which with Swing's default model is the placeholder.
    if (toSelect!=null) {
      setSelectedItem(toSelect);
    }
  }

  public void setTypeFilter(ExecutableMode typeFilter) {
    this.typeFilter = typeFilter;
  }
}
