/*
 * Tree node for one form component, with a fixed icon and with its label and id fetched from the
 * tree's form environment on each call.
 */
package com.install4j.gui.views.installer.beaninfos.customizers.coupling;

import com.install4j.api.formcomponents.FormComponent;
import com.install4j.gui.views.installer.formcomponents.FormComponentIconProvider;

import javax.swing.Icon;

public class FormComponentNode extends CouplingNode {
    private final FormComponent formComponent;

    public FormComponentNode(CouplingTree tree, FormComponent formComponent, boolean selected) {
        super(tree, selected);
        this.formComponent = formComponent;
    }

    public FormComponent getFormComponent() {
        return formComponent;
    }

    @Override
    public Icon getIcon() {
        return FormComponentIconProvider.ICON_16;
    }

    @Override
    protected String getLabelText() {
        return getTree().getFormEnvironment().getDesignTimeName(formComponent);
    }

    @Override
    public String getNodeId() {
        // Must equal the id CouplingTree looks up in the stored list when it decides whether this
        // node starts checked.
        return getTree().getFormEnvironment().getId(formComponent);
    }
}
