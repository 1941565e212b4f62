/*
 * Media step built on ItemListView. It supplies the media-specific labels, menu, icons, settings
 * key, list model and renderer. validateMediaFiles requires the project to define at least one
 * media set and, if none exists, shows an error on the list and returns false. When the step is
 * disabled, the media model's wizard is disposed after the base class handles the change.
 */
package com.install4j.gui.views;

import com.install4j.LookAndFeelSetup;
import com.install4j.config.MediaSetList;
import com.install4j.config.ProjectConfig2;
import com.install4j.gui.MainFrame;
import com.install4j.gui.actions.ViewSwitchAction;
import com.install4j.gui.views.items.ItemCellRenderer;
import com.install4j.gui.views.items.ItemListModel;
import com.install4j.gui.views.items.ItemListView;
import com.install4j.gui.views.media.MediaFileListModel;
import com.install4j.gui.views.media.MediaTypeListCellRenderer;

import javax.swing.Icon;

public class MediaStepView extends ItemListView {
  /**
   * The 32-pixel and 16-pixel media icons are loaded once when the class is initialised.
   */
  private static final Icon MEDIA_ICON_32 = LookAndFeelSetup.loadIcon("new_media_32.png");
  private static final Icon MEDIA_ICON_16 = LookAndFeelSetup.loadIcon("new_media_16.png");

  /**
   * Returned as the title and registered as the help id in layoutComponents.
   */
  private static final String STEP_ID = "install4j.steps.media";

  public MediaStepView(MainFrame context, ViewSwitchAction backwardAction,
                       ViewSwitchAction forwardAction, ViewSwitchAction submitAction) {
    super(context, backwardAction, forwardAction, submitAction);
  }

  @Override
  public String getTitle() {
    return STEP_ID;
  }

  @Override
  protected void layoutComponents() {
    super.layoutComponents();
    LookAndFeelSetup.enableHelp(this, STEP_ID);
  }

  /**
   * Reads the media sets from the project config rather than from the list model.
   */
  public boolean validateMediaFiles() {
    MediaSetList mediaSetList = getContext().getProjectConfig().getMediaSection();
    // With no media sets, index 0 is requested on the list, the error is shown anchored to the
    // list, and the method returns false. With one or more sets it returns true and changes
    // nothing.
    if (mediaSetList.getMediaSets().size() == 0) {
      getList().setSelectedIndex(0);
      showError("Please define at least one media file.", getList());
      return false;
    } else {
      return true;
    }
  }

  @Override
  protected String getLabelText() {
    return "Configure media files";
  }

  @Override
  protected String getDescription() {
    return "In this step, you can configure media files for various platforms to distribute your application. Use drag and drop to reorder your media files in the list.";
  }

  /**
   * Returns the singular lower-case noun, while getGroupName returns the plural.
   */
  @Override
  protected String onDone() {
    return "media file";
  }

  @Override
  protected String getItemLabel() {
    return "Media";  
  }

  @Override
  protected String getGroupName() {
    return "media files";
  }

  @Override
  protected String getMenuTitle() {
    return "Media";
  }

  @Override
  protected char getMenuMnemonic() {
    // Mnemonic for the "Media" menu.
    return 'M';
  }

  @Override
  protected ItemListModel createModel() {
    // The model must be a MediaFileListModel, because propagateEnabled casts getModel() to that
    // type.
    return new MediaFileListModel(this);
  }

  @Override
  protected ItemCellRenderer createCellRenderer() {
    return new MediaTypeListCellRenderer(this);
  }

  @Override
  protected int indexOf(ProjectConfig2 projectConfig) {
    // Returns 0 whatever the project holds, unlike the launcher step, which returns its launcher
    // count.
    return 0;
  }

  @Override
  protected Icon getItemIcon() {
    return MEDIA_ICON_32;
  }

  @Override
  protected Icon getNewItemIcon() {
    return MEDIA_ICON_16;
  }

  @Override
  protected String getSettingKey() {
    // Key under which the base class stores this list's settings.
    return "media";
  }

  @Override
  public void propagateEnabled(boolean enabled) {
    super.propagateEnabled(enabled);
    // The wizard is disposed only when disabling, after the base class has run.
    if (!enabled) {
      ((MediaFileListModel) getModel()).disposeWizard();
    }
  }
}
