/*
 * Supplies a platform media type with a directory step, a data-files step and two tree-based
 * sub-steps, all built after the common steps of PlatformType. It also copies the project's
 * application name into the media file's install directory.
 */
package com.install4j.gui.views.media;

import com.install4j.config.ProjectConfig2;
import com.install4j.gui.views.media2.CustomDirectoryStep;
import com.install4j.gui.views.media2.DataFilesStep;
import com.install4j.gui.views.media.customize.ExcludeComponentsStep;
import com.install4j.gui.views.media.customize.IncludeDownloadableStep;

abstract public class AbstractPlatformSettingsPanel extends PlatformType {
  private CustomDirectoryStep editor;
  private DataFilesStep dataFilesStep;
  private ExcludeComponentsStep primaryPanel;
  private IncludeDownloadableStep secondaryPanel;

  protected AbstractPlatformSettingsPanel(String name) {
    super(name);
  }

  @Override
  protected void initComponents() {
    super.initComponents();
    final MediaFileWizard wizard = getWizard();
    editor = createEditor(wizard);
    dataFilesStep = new DataFilesStep(wizard);
    primaryPanel = new ExcludeComponentsStep(wizard);
    // Sub-step flags make the wizard nest these pages under the preceding top-level step instead
    // of listing them as described steps.
    primaryPanel.setSubStep(true);
    secondaryPanel = new IncludeDownloadableStep(wizard);
    secondaryPanel.setSubStep(true);
  }

  @Override
  public void applyOptions(ProjectConfig2 projectConfig2) {
    final String installDir = projectConfig2.getApplicationsSection().getApplicationName(false);
    // An empty application name leaves the configured install directory untouched;
    // getMediaFileConfig must already be set before this runs.
    if (installDir.length() > 0) {
      getMediaFileConfig().setInstallDir(installDir);
    }
  }

  abstract protected String getTitle();

  protected CustomDirectoryStep createEditor(MediaFileWizard wizard) {
    return new CustomDirectoryStep(wizard);
  }

  protected CustomDirectoryStep getEditor() {
    return editor;
  }

  protected DataFilesStep getDataFilesStep() {
    return dataFilesStep;
  }

  protected ExcludeComponentsStep getPrimaryPanel() {
    return primaryPanel;
  }

  protected IncludeDownloadableStep getSecondaryPanel() {
    return secondaryPanel;
  }

  @Override
  public void reset() {
    super.reset();
    // Both panels are null until initComponents has run, so a reset before initialize only clears
    // what PlatformType holds.
    if (primaryPanel != null) {
      primaryPanel.resetTree();
    }
    if (secondaryPanel != null) {
      secondaryPanel.resetTree();
    }
  }
}
