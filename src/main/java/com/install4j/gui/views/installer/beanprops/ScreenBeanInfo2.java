/*
 * Configures the shared registry dialog base for the SCREEN bean type and the given application
 * type, supplying a title string, an item name, an entry filter and a renderer.
 */
package com.install4j.gui.views.installer.beanprops;

import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanType;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;
import com.install4j.gui.views.installer.actions2.ItemRenderer;
import com.install4j.gui.views.installer.registry.RegistryDialogBase;

public class ScreenBeanInfo2 extends RegistryDialogBase {
    /**
     * Resource path of the screens manifest; the same string is also returned as the dialog title.
     */
    public static final String MANIFEST_PATH = "/com/install4j/gui/views/installer/beaninfos/screens.mf";

    public ScreenBeanInfo2(ElementConfigPanel elementConfigPanel, ApplicationType applicationType) {
        super(elementConfigPanel, BeanType.SCREEN, applicationType);
    }

    @Override
    protected String getDialogTitle() {
        return MANIFEST_PATH;
    }

    @Override
    protected String getItemName() {
        return "screen";
    }

    @Override
    protected boolean acceptEntry(String entryKey) {
        // Returns true for every entry key, so no entry is filtered out.
        return true;
    }

    @Override
    protected ItemRenderer getTreeModel() {
        // Builds a new renderer on each call, passing false and this dialog.
        return new StartupScreenRenderer(false, this);
    }
}
