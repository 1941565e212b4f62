/*
 * Cell renderer for the template tree that gives every leaf, and so every template, the 16-pixel
 * screen count icon.
 */
package com.install4j.gui.views.installer.templates;

import com.welneria.framework.gui.selection.SelectionTreeCellRenderer;
import com.install4j.gui.views.installer.application.ScreenCountRenderer;

class TemplateTreeRenderer extends SelectionTreeCellRenderer {
  final ApplicationTemplateDialog dialog;

  TemplateTreeRenderer(ApplicationTemplateDialog dialog) {
    super(dialog);
    this.dialog = dialog;
    setLeafIcon(ScreenCountRenderer.icon16);
  }
}
