/*
 * Cell editor that opens an IconEditorDialog for the installer view it was built with. Every
 * instance shares one static weak cache, and both dialog factory methods go through
 * IconEditorDialog.create.
 */
package com.install4j.gui.views.installer.icon;

import com.welneria.framework.gui.BaseDialog;
import com.install4j.gui.views.installer.application.ScreensAndActionsPanel;
import com.install4j.gui.views.installer.dialogs.AbstractDialogCellEditor;

import java.util.WeakHashMap;

public class IconEditorHost extends AbstractDialogCellEditor {
    /**
     * WeakHashMap holds its keys weakly, so an entry can be dropped once nothing else references
     * its key.
     */
    private static WeakHashMap cache = new WeakHashMap();

    public IconEditorHost(ScreensAndActionsPanel installer) {
        super(installer, false);    
    }

    protected IconEditorDialog createDialog() {
        return IconEditorDialog.create((ScreensAndActionsPanel) getInstallerContext());
    }

    protected WeakHashMap getCache() {
        return IconEditorHost.cache;
    }

    protected BaseDialog createEditorDialog() {
        return createDialog();
    }

}
