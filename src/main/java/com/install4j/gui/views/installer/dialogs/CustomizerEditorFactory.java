/*
 * Supplies CustomizerEditDialog editors for one property converter and passes the converter's
 * supportsFromString result to the superclass. getCache hands out a weak map shared by all
 * instances of this class.
 */
package com.install4j.gui.views.installer.dialogs;

import com.welneria.framework.gui.BaseDialog;
import com.install4j.api.beaninfo.PropertyConverter;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;

import java.util.WeakHashMap;

public class CustomizerEditorFactory extends AbstractDialogCellEditor {
  private static WeakHashMap cache = new WeakHashMap();

  private PropertyConverter converter;

  public CustomizerEditorFactory(ElementConfigPanel gui, PropertyConverter converter) {
    super(gui, converter.supportsFromString());
    this.converter = converter;
  }

  protected CustomizerEditDialog createEditor() {
    return CustomizerEditDialog.create(getInstallerContext());
  }

  protected WeakHashMap getCache() {
    return cache;
  }

  /**
   * Every getDialog call goes through here and sets this factory's converter on the dialog, which
   * setProperty needs.
   */
  protected CustomizerEditDialog createConfiguredEditor() {
    final CustomizerEditDialog editor = (CustomizerEditDialog) super.getDialog();
    editor.setConverter(converter);
    return editor;
  }

  protected BaseDialog getDialog() {
    return createConfiguredEditor();
  }

  protected BaseDialog createEditorDialog() {
    return createEditor();
  }
}
