/*
 * Describes a spinner form component for date and time values. It adds a date format pattern and
 * an initial value to the spinner base class, both in the spinner category. It reports Date as the
 * variable value class.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.formcomponents.DateSpinnerComponent;

import java.util.Date;

@BeanInfoMarker
public class DateSpinnerComponentBeanInfo extends SpinnerComponentBeanInfo {
    private static final Class componentClass = DateSpinnerComponent.class;
    /**
     * Both property names are passed with the bean class to the descriptor factory.
     */
    private static final String initialValueProperty = "initialValue";
    private static final String dateFormatPatternProperty = "dateFormatPattern";

    public DateSpinnerComponentBeanInfo() {
        // Placed in the "Sliders and spinners" group; the null is the same argument the other form
        // component bean infos leave null.
        super("Spinner of dates", "A spinner with date and time values with an optional leading label. The user input is saved to a variable.", "Sliders and spinners", null, componentClass);
        // An empty pattern falls back to a locale-dependent default with both date and time parts;
        // "dateTime" is passed as the same extra argument as for the initial value below.
        addPropertyDescriptor(categorySpinner(Install4JPropertyDescriptor.create(dateFormatPatternProperty, getBeanClass(), "Date format pattern",
                "A pattern to format dates for display and input as described in the javadoc of <tt>java.text.SimpleDateFormat</tt>. " +
                        "An example is <tt>yyyy.MM.dd 'at' HH:mm:ss z</tt>. If empty, a locale-dependent default pattern with date and time components will be used.",
                "dateTime")));
        addPropertyDescriptor(categorySpinner(Install4JPropertyDescriptor.create(initialValueProperty, getBeanClass(), "Initial value",
                "The initial value of the spinner.", "dateTime")));
    }

    /**
     * Tells the base class that the stored variable value is a java.util.Date.
     */
    @Override
    protected Class getVariableValueClass() {
        return Date.class;
    }
}
