/*
 * Builds a fresh text-field editor for the custom localization file cells whenever the grid asks.
 * It wires the editor to the bundle panel, its table, the main frame and the panel's file chooser,
 * marked with the I18N content type.
 */
package com.install4j.gui.views.general.language;

import com.welneria.framework.gui.text.TextField;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.ContentType;
import com.install4j.gui.views.editors.TableTextFieldEditor;
import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class BundleCellEditorFactory implements CellEditorFactory {
  final BundleListPanel panel;

  BundleCellEditorFactory(BundleListPanel panel) {
    this.panel = panel;
  }

  public CellEditor create() {
    // The main frame is passed twice, in two separate editor roles.
    final MainFrame owner = panel.getFrame();
    return new TableTextFieldEditor(new TextField(),
      panel,
      panel.getTable(),
      owner,
      panel.fileChooser,
      owner,
      panel.owner,
      ContentType.I18N);
  }
}
