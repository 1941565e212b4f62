/*
 * A dialog cell editor for file list properties that opens a MultipleFilesEditDialog. It gives the
 * superclass one static cache, and createEditorDialog delegates to createDialog.
 */
package com.install4j.gui.views.installer.fileeditor;

import com.welneria.framework.gui.BaseDialog;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;
import com.install4j.gui.views.installer.dialogs.AbstractDialogCellEditor;

import java.util.WeakHashMap;

public class FileEditorCache extends AbstractDialogCellEditor {
    /**
     * Static, so every FileEditorCache shares one map, and its weak keys let entries go once
     * nothing else refers to those keys.
     */
    private static WeakHashMap cache = new WeakHashMap();

    public FileEditorCache(ElementConfigPanel panel) {
        super(panel, true);
    }

    @Override
    protected WeakHashMap getCache() {
        return cache;
    }

    protected MultipleFilesEditDialog createDialog() {
        // Builds the dialog from the installer context, which MultipleFilesEditDialog.create takes
        // as an ElementConfigPanel.
        return MultipleFilesEditDialog.create(getInstallerContext());
    }

    @Override
    protected BaseDialog createEditorDialog() {
        return createDialog();
    }
}
