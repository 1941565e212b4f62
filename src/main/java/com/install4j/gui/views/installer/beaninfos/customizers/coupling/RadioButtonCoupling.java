/*
 * Coupling customizer for radio buttons that also treats buttons bound to the same variable as its
 * own.
 */
package com.install4j.gui.views.installer.beaninfos.customizers.coupling;

import com.install4j.api.formcomponents.FormComponent;
import com.install4j.runtime.beans.formcomponents.SingleRadiobuttonComponent;

public class RadioButtonCoupling extends CoupledComponentsCustomizer {
    @Override
    protected String getComponentKindName() {
        return "radio button";
    }

    @Override
    public boolean isOwnComponent(FormComponent component) {
        // A SingleRadiobuttonComponent also counts as own when its variable name equals the edited
        // button's, so such buttons are left out of the tree.
        return super.isOwnComponent(component) ||
                    (component instanceof SingleRadiobuttonComponent &&
                            (((SingleRadiobuttonComponent) component).getVariableName().equals(((SingleRadiobuttonComponent)getFormComponent()).getVariableName())));
    }
}
