/*
 * Supplies SourcePreviewDialog editors for the installer context. It passes false for the
 * superclass flag that CustomizerEditorFactory takes from supportsFromString, and shares one weak
 * cache among all instances.
 */
package com.install4j.gui.views.installer.dialogs;

import com.welneria.framework.gui.BaseDialog;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;

import java.util.WeakHashMap;

public class SourcePreviewEditorFactory extends AbstractDialogCellEditor {
  private static WeakHashMap cache = new WeakHashMap();

  public SourcePreviewEditorFactory(ElementConfigPanel gui) {
    super(gui, false);
  }

  protected WeakHashMap getCache() {
    return cache;
  }

  protected SourcePreviewDialog createEditor() {
    return SourcePreviewDialog.setOwner(getInstallerContext());
  }

  protected BaseDialog createEditorDialog() {
    return createEditor();
  }
}
