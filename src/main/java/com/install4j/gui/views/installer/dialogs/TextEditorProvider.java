/*
 * Dialog-based cell editor that opens a TextPropertyEditor for its owning panel's installer
 * context. All instances share one static weak-keyed cache returned by getCache.
 * createEditorDialog returns a new editor from createEditor.
 */
package com.install4j.gui.views.installer.dialogs;

import com.welneria.framework.gui.BaseDialog;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;

import java.util.WeakHashMap;

public class TextEditorProvider extends AbstractDialogCellEditor {
    private static WeakHashMap cache = new WeakHashMap();

    public TextEditorProvider(ElementConfigPanel owner) {
        super(owner, false);
    }

    protected TextPropertyEditor createEditor() {
        return TextPropertyEditor.create(getInstallerContext());
    }

    protected WeakHashMap getCache() {
        return cache;
    }

    protected BaseDialog createEditorDialog() {
        return createEditor();
    }
}
