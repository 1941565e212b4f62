/*
 * Registry dialog for choosing form-component bean types. It is parented to the frame that
 * contains the given config panel, and it renders entries with the fixed form-component icon.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.welneria.framework.gui.BaseFrame;
import com.install4j.config.beans.BeanType;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;
import com.install4j.gui.views.installer.actions2.ItemRenderer;
import com.install4j.gui.views.installer.registry.RegistryDialogBase;

import javax.swing.SwingUtilities;

public class FormComponentsPanel extends RegistryDialogBase {
    public static final String BEAN_INFO_PATH = "/com/install4j/gui/views/installer/beaninfos/formcomponents.mf";

    /**
     * Returns null if the host is not inside a BaseFrame.
     */
    private static BaseFrame findFrameAncestor (ElementConfigPanel host) {
        return (BaseFrame) SwingUtilities.getAncestorOfClass(BaseFrame.class, host);
    }

    public FormComponentsPanel(ElementConfigPanel context) {
        // The frame has to be resolved in a static helper, because nothing can run before the
        // super call.
        super(findFrameAncestor(context), BeanType.FORM_COMPONENT, null);
    }

    protected String getDialogTitle() {
        // Returns the bean-info resource path constant.
        return BEAN_INFO_PATH;
    }

    protected String getEntityName() {
        return "form component";
    }

    protected ItemRenderer getTreeModel() {
        // Uses small icons, and passes this dialog as the renderer's FlagSource.
        return new FormComponentIconProvider(false, this);
    }
}
