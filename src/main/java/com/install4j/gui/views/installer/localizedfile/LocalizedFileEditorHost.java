/*
 * Cell editor that opens a LocalizedFileEditDialog for a property, with the ElementConfigPanel
 * acting as context provider, language set and change notifier. Dialog caches are kept per file
 * content type in a static map, and each weak cache is created the first time its type is
 * requested.
 */
package com.install4j.gui.views.installer.localizedfile;

import com.welneria.framework.gui.BaseDialog;
import com.install4j.api.beaninfo.FileContentType;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;
import com.install4j.gui.views.installer.dialogs.AbstractDialogCellEditor;
import com.install4j.gui.views.installer.dialogs.FileEditorContext;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class LocalizedFileEditorHost extends AbstractDialogCellEditor {
    private static Map cacheByType = new HashMap();

    public LocalizedFileEditorHost(ElementConfigPanel elementConfigPanel) {
        super(elementConfigPanel, false);
    }

    @Override
    protected WeakHashMap getCache() {
        // The property's editor context must be a FileEditorContext, otherwise the cast fails.
        FileContentType contentType = getContentType();
        WeakHashMap cache = (WeakHashMap) LocalizedFileEditorHost.cacheByType.get(contentType);
        // Lazy creation; a null content type is a valid HashMap key too, with its own cache.
        if (cache == null) {
            cache = new WeakHashMap();
            LocalizedFileEditorHost.cacheByType.put(contentType, cache);
        }
        return cache;
    }

    protected LocalizedFileEditDialog createDialog() {
        ElementConfigPanel panel = getInstallerContext();
        // A null file selector makes the dialog fall back to a FileBrowseListener.
        return LocalizedFileEditDialog.create(panel, panel, panel, getContentType(), null);
    }

    private FileContentType getContentType() {
        return ((FileEditorContext)getProperty().getEditorContext()).getContentType();
    }

    @Override
    protected BaseDialog createEditorDialog() {
        return createDialog();
    }
}
