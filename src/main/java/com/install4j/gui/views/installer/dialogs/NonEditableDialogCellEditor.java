/*
 * Non-editable variant of the dialog cell editor, which opens a JavaCodeEditor. getDialog goes
 * through createDialog, which uses the cached lookup, where a miss calls createEditorDialog and
 * then JavaCodeEditor.create. Each cached editor is reset before every use. disposeAll disposes
 * every cached dialog but leaves the entries in the map.
 */
package com.install4j.gui.views.installer.dialogs;

import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseDialog;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;

import java.util.Iterator;
import java.util.WeakHashMap;

public class NonEditableDialogCellEditor extends AbstractDialogCellEditor {
    private static WeakHashMap cache = new WeakHashMap();

    public static void disposeAll() {
        Iterator iterator = cache.values().iterator();
        while (iterator.hasNext()) {
            BaseDialog dialog = (BaseDialog)iterator.next();
            if (dialog != null)
               dialog.dispose();
        }
    }

    public NonEditableDialogCellEditor(ElementConfigPanel installerContext) {
        super(installerContext, false);
    }

    protected WeakHashMap getCache() {
        return cache;
    }

    /**
     * Redirects through createDialog so the cached editor is reset before each show.
     */
    protected BaseDialog getDialog() {
        return createDialog();
    }

    protected JavaCodeEditor createEditorDialog() {
        return createDialogForOwner();
    }

    protected JavaCodeEditor createDialog() {
        // Calling super.getDialog uses the base cache lookup and avoids looping back into this
        // override.
        JavaCodeEditor editor = (JavaCodeEditor)super.getDialog();
        editor.reset();
        return editor;
    }

    protected JavaCodeEditor createDialogForOwner() {
        return JavaCodeEditor.create(getInstallerContext());
    }
}
