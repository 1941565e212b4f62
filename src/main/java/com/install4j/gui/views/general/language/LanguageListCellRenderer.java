/*
 * Draws each ResourceId in a list by its display name. The value is cast, so the list may hold
 * only ResourceId items.
 */
package com.install4j.gui.views.general.language;

import com.app.splash.ResourceId;
import com.welneria.framework.gui.renderer.BaseListCellRenderer;

import java.awt.Component;

import javax.swing.JList;

public class LanguageListCellRenderer extends BaseListCellRenderer {
  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    super.getListCellRendererComponent(list, ((ResourceId)value).getDisplayName(), index, isSelected, cellHasFocus);
    return this;
  }
}
