/*
 * Configures the shared registry dialog base for action beans: the constructor fixes the bean type
 * to ACTION, and the overrides supply the title string, the item name "action" and an action icon
 * renderer built with small icons and this dialog as its flag source.
 */
package com.install4j.gui.views.installer.actions;

import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanType;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;
import com.install4j.gui.views.installer.actions2.ItemRenderer;
import com.install4j.gui.views.installer.registry.RegistryDialogBase;

public class ActionBeanInfoProvider extends RegistryDialogBase {

    public static final String BEAN_INFO_PATH = "/com/install4j/gui/views/installer/beaninfos/actions.mf";

    public ActionBeanInfoProvider(ElementConfigPanel panel, ApplicationType applicationType) {
        super(panel, BeanType.ACTION, applicationType);
    }

    @Override
    protected String getDialogTitle() {
        return BEAN_INFO_PATH;
    }

    @Override
    protected String getItemName() {
        return "action";
    }

    @Override
    protected ItemRenderer getTreeModel() {
        return new ActionIconProvider(false, this);
    }

}
