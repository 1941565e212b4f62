/*
 * Coupling customizer whose hint text speaks of a check box.
 */
package com.install4j.gui.views.installer.beaninfos.customizers.coupling;

public class CheckBoxCoupling extends CoupledComponentsCustomizer {

    @Override
    protected String getComponentKindName() {
        return "check box";
    }
}
