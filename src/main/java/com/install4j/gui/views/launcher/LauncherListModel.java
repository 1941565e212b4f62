/*
 * List model for the launcher view that reads the project's launcher section live instead of
 * keeping its own copy. Row 0 comes from the superclass and row r maps to launcher r - 1, so the
 * item operations take launcher-list indexes while change events use row indexes. Adding and
 * resetting a launcher both go through one LauncherWizard. That wizard is created lazily behind a
 * progress dialog and reused afterwards, and the launcher section is updated only if the wizard
 * was not quit.
 */
package com.install4j.gui.views.launcher;

import com.app.splash.Project;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.ProgressRunner;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.gui.views.LauncherStepView;
import com.install4j.gui.views.editors.InputNameDialog;
import com.install4j.gui.views.items.ItemListModel;

import java.util.List;

public class LauncherListModel extends ItemListModel {

  LauncherStepView panel;
  private LauncherWizard wizard;

  public LauncherListModel(LauncherStepView panel) {
    super(panel);
    this.panel = panel;
  }

  /**
   * Both availability checks skip the edited item by identity, so an item keeping its own ID or
   * name counts as available. Any other launcher with an equal value makes the ID or name
   * unavailable.
   */
  @Override
  public boolean isCustomIdAvailable(String id, Object item) {
    for (Object o : getLauncherList()) {
      LauncherConfig otherLauncher = (LauncherConfig) o;
      if (otherLauncher != item && otherLauncher.getCustomId().equals(id)) return false;
    }
    return true;
  }

  @Override
  public boolean isNameAvailable(String name, Object item) {
    for (Object o : getLauncherList()) {
      LauncherConfig otherLauncher = (LauncherConfig) o;
      if (otherLauncher != item && otherLauncher.getName(false).equals(name)) return false;
    }
    return true;
  }

  public Object getElementAt(int index) {
    if (index == 0) return super.getElementAt(0);
    else return getLauncherList().get(index - 1);
  }

  public int getSize() {
    return 1 + getLauncherList().size();
  }

  private List getLauncherList() {
    return getFrame().getProjectConfig().getLauncherSection().getLaunchers();
  }

  @Override
  protected boolean removeItem(int i) {
    getLauncherList().remove(i);
    return true;
  }

  @Override
  protected boolean duplicateItem(int i) {
    List launchers = getLauncherList();
    LauncherConfig item = (LauncherConfig) launchers.get(i);

    LauncherConfig duplicate = item.copy(true);
    duplicate.setName(makeCopyName(item.getName(false)));

    launchers.add(duplicate);
    return true;
  }

  @Override
  protected boolean renameItem(int i) {
    LauncherConfig launcher = (LauncherConfig) getLauncherList().get(i);
    if (InputNameDialog.showDialog(getOwner().getContext(), "Please enter a name for the launcher configuration:", launcher, this, false, getFrame(), false)) {
      getFrame().setModified(true);
      return true;
    } else {
      return false;
    }
  }

  @Override
  protected String getItemNameAt(int i) {
    return ((LauncherConfig) getLauncherList().get(i)).getName(false);
  }

  @Override
  protected void resetItem(int i) {
    // The wizard edits a reset copy, so quitting leaves the stored launcher untouched. On success
    // the wizard's launcher replaces entry i and row i + 1 is repainted.
    LauncherConfig launcher = ((LauncherConfig) getLauncherList().get(i)).copy(false);
    launcher.reset();
    loadIntoWizard(launcher);
    if (!wizard.isQuitRequested()) {
      getFrame().getProjectConfig().getLauncherSection().replaceLauncher(i, wizard.getLauncher());
      fireContentsChanged(this, i + 1, i + 1);
    }
  }

  @Override
  protected boolean canAddItem() {
    LauncherConfig launcher = new LauncherConfig(panel.getContext().getProjectConfig());
    loadIntoWizard(launcher);
    if (!wizard.isQuitRequested()) {
      launcher.setName(makeUniqueName(launcher.getName(false)));
      getFrame().getProjectConfig().getLauncherSection().addLauncher(launcher);
      getFrame().setModified(true);
      // After the add, the new launcher sits at list index size - 1, which is row size, so index
      // is the new row. For example, with two existing launchers on rows 1 and 2, the third is
      // announced as row 3.
      int index = getLauncherList().size();
      fireIntervalAdded(this, index, index);
    }

    // Returns false on every path, after doing the add and firing its event itself.
    return false;
  }

  @Override
  protected boolean moveItemOrder(int src, int dst, boolean duplicate) {
    List list = getLauncherList();
    try {
      LauncherConfig value = (LauncherConfig) list.get(src);
      // Insertion happens before removal. When moving down, the target slot is dst + 1 and the
      // original still sits at src. When moving up, the original has shifted to src + 1. For
      // example, src 1 and dst 3 inserts at 4 and then removes 1, leaving the item at 3; src 3 and
      // dst 1 inserts at 1 and then removes 4. A duplicate is inserted after dst and the original
      // stays in place.
      int pos;
      if (duplicate) {
        final LauncherConfig _value = value;
        value = value.copy(true);
        value.setName(makeCopyName(_value.getName(false)));
        pos = dst + 1;
      } else {
        pos = (dst < src) ? dst : dst + 1;
      }
      list.add(pos, value);
      if (!duplicate) {
        list.remove((dst < src) ? src + 1 : src);
      }
      return true;
    } catch (IndexOutOfBoundsException e) {
      return false;
    }
  }

  private void loadIntoWizard(LauncherConfig launcher) {
    Project pc = launcher.getExecutableConfig();
 
    // The loader calls refreshWizard while this field is still null, so that call has no effect on
    // first creation. Later calls reuse the wizard and only reload the launcher.
    if (wizard == null) {
      wizard = (LauncherWizard) ProgressRunner.runWithProgress(new LauncherWizardLoader(this, launcher), "Initializing launcher wizard ...", getFrame());
    } else {
      wizard.loadLauncher(launcher);
    }

    wizard.setConfiguration(pc);
    // Callers read wizard.isQuitRequested() right after this returns to decide whether to store
    // the result.
    wizard.showWizard((BaseFrame) getOwner().getContext(), null);
  }

  public void refreshWizard() {
    if (wizard != null) {
      // Resets the reused wizard to an empty Project over the current variable set and drops its
      // launcher reference.
      wizard.setConfiguration(new Project(panel.getContext().getProjectConfig().getVariableSet()));
      wizard.clearLauncher();
    }
  }
}
