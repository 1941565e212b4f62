/*
 * Supplies a platform media type with two extra wizard steps on top of the common ones that
 * PlatformType builds: a directory step and a bundled JRE step titled with the subclass's
 * getTitle.
 */
package com.install4j.gui.views.media;

import com.install4j.gui.views.media2.BundledJreStep;
import com.install4j.gui.views.media2.ExtractionDirectoryStep;
import com.install4j.gui.views.media2.InstallDirectoryStep;

abstract public class AbstractPlatformEditor extends PlatformType {

  private InstallDirectoryStep editor;
  private BundledJreStep jreStep;

  protected AbstractPlatformEditor(String name) {
    super(name);
  }

  abstract protected String getTitle();

  protected InstallDirectoryStep getEditor() {
    return editor;
  }

  /**
   * Overrides may return another step but it must still be an ExtractionDirectoryStep; the result
   * is stored in a field typed as InstallDirectoryStep.
   */
  protected ExtractionDirectoryStep createEditor(MediaFileWizard wizard) {
    return new ExtractionDirectoryStep(wizard);
  }

  protected BundledJreStep getJreStep() {
    return jreStep;
  }

  /**
   * The extra steps exist only after initialize has run; until then getEditor and getJreStep
   * return null.
   */
  @Override
  protected void initComponents() {
    super.initComponents();
    final MediaFileWizard wizard = getWizard();
    editor = createEditor(wizard);
    jreStep = createJreStep(wizard);
  }

  protected BundledJreStep createJreStep(MediaFileWizard wizard) {
    return new BundledJreStep(wizard, getTitle());
  }
}
