/*
 * Describes the editable combo box form component, whose typed or selected text is stored as a
 * String variable. The list properties come from the shared list base class, which this class
 * steers through three small overrides. The constructor also adds an input validation script that
 * receives the form environment and the current text.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.formcomponents.ComboboxComponent;

@BeanInfoMarker
public class ComboboxComponentBeanInfo extends AbstractListComponentBeanInfo {
    /**
     * Static so the super constructor call can use it.
     */
    private static final Class componentClass = ComboboxComponent.class;

    public ComboboxComponentBeanInfo() {
        super("Combo box", "A combo box with an optional leading label. The user can enter arbitrary text into the combo box. " +
                "The user selection (the selected item as a string) is saved to a variable.", "Option selectors",
                null, componentClass);
        // Gives the component name as "combo box", from the lower-cased list label, so the
        // validation help reads "when the combo box loses the focus".
        FormComponentUtil.addInputVerifierDescriptor(this, getListTypeVerbose().toLowerCase(),
                new ScriptParameter[]{
                        new ScriptParameter("formEnvironment", FormEnvironment.class),
                        new ScriptParameter("text", String.class)});
    }

    /**
     * Label the list base class uses for this kind of list, and the source of the name used in the
     * validation help.
     */
    @Override
    protected String getListTypeVerbose() {
        return "Combo box";
    }

    /**
     * Extra sentence appended to the variable name help.
     */
    @Override
    protected String getAdditionalVariableText() {
        return "The variable value will be the selected item text.";
    }

    /**
     * The variable holds the item text, unlike the drop-down list, which stores an Integer index.
     */
    @Override
    protected Class getVariableValueClass() {
        return String.class;
    }
}
