/*
 * Editable variant of the dialog cell editor, which opens a MultilineListDialogEditor. All
 * instances share one static cache, so each context gets at most one such dialog.
 */
package com.install4j.gui.views.installer.dialogs;

import com.welneria.framework.gui.BaseDialog;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;

import java.util.WeakHashMap;

public class EditableDialogCellEditor extends AbstractDialogCellEditor {
    /**
     * Static, so every instance of this editor shares one dialog per context.
     */
    private static WeakHashMap cache = new WeakHashMap();

    public EditableDialogCellEditor(ElementConfigPanel installerContext) {
        super(installerContext, true);
    }

    protected WeakHashMap getCache() {
        return cache;
    }

    protected BaseDialog createEditorDialog() {
        return createDialog();
    }

    protected MultilineListDialogEditor createDialog() {
        return MultilineListDialogEditor.create(getInstallerContext());
    }
}
