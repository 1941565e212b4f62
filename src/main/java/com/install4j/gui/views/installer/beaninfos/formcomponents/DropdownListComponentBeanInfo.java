/*
 * Describes a drop-down list form component that saves the selected index as an Integer variable.
 * The shared list base class builds the properties, and this class only supplies the label, the
 * extra variable help text and the value class.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.formcomponents.DropdownListComponent;

@BeanInfoMarker
public class DropdownListComponentBeanInfo extends AbstractListComponentBeanInfo {
    private static final Class componentClass = DropdownListComponent.class;

    public DropdownListComponentBeanInfo() {
        // Unlike the combo box, the user cannot type free text here, so no input validation script
        // is added.
        super("Drop-down list", "A drop-down list with an optional leading label. The user selection (the selected index as a <tt>java.lang.Integer</tt>) is saved to a variable.", "Option selectors", null, componentClass);
    }

    /**
     * Label the list base class uses for this kind of list.
     */
    @Override
    protected String getListTypeVerbose() {
        return "Drop-down list";
    }

    /**
     * Extra sentence appended to the variable name help.
     */
    @Override
    protected String getAdditionalVariableText() {
        return "The variable value will be the index of the selected item.";
    }

    /**
     * The index is stored as an Integer, for example 0 when the first item is chosen.
     */
    @Override
    protected Class getVariableValueClass() {
        return Integer.class;
    }
}
