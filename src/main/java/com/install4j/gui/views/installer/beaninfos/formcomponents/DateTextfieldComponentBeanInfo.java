/*
 * Describes a text field whose input is parsed as a date, time or both, with the resulting Date
 * saved to a variable. The constructor adds four properties in the "Format" category, registers
 * the date type class and adds an enumeration mapper for the two display styles. The mapper's
 * context string matches the one given to both style descriptors, so those int properties offer
 * the four DateFormat style choices. It also reports that no initial text is used and that the
 * variable value is a Date.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.EnumerationMapEntry;
import com.install4j.api.beaninfo.EnumerationMapper;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.runtime.beans.formcomponents.DateTextfieldComponent;
import com.install4j.runtime.beans.formcomponents.DateType;

import java.text.DateFormat;
import java.util.Date;

@BeanInfoMarker
public class DateTextfieldComponentBeanInfo extends FormattedTextfieldComponentBeanInfo {
    private static final Class componentClass = DateTextfieldComponent.class;
    private static final String dateTypeProperty = "dateType";
    private static final String dateStyleProperty = "dateStyle";
    private static final String timeStyleProperty = "timeStyle";
    private static final String initialValueProperty = "initialValue";

    public DateTextfieldComponentBeanInfo() {
        // The null columns argument goes straight to the text field base constructor.
        super("Text field with date format", "A text field with an optional leading label and a date format. " +
                "The user input (a <tt>java.util.Date</tt>) is saved to a variable.", null, componentClass);
        // Chooses which parts of the value can be edited: date, time, or both.
        addPropertyDescriptor(categoryFormat(Install4JPropertyDescriptor.create(dateTypeProperty, getBeanClass(), "Date format", "The date format specifies the components " +
                "of the date that should be editable, i.e. date, time or date and time.")));
        // The "defaultEnumContext" argument ties this int property to the mapper below, which
        // returns the same string from getContext.
        addPropertyDescriptor(categoryFormat(Install4JPropertyDescriptor.create(dateStyleProperty, getBeanClass(), "Date display style", "The date display style specifies the verbosity of the date component.", "defaultEnumContext")));
        // Uses the same context as the date style, so both styles share one list of choices.
        addPropertyDescriptor(categoryFormat(Install4JPropertyDescriptor.create(timeStyleProperty, getBeanClass(), "Time display style", "The time display style specifies the verbosity of the time component.", "defaultEnumContext")));
        // The initial value is given here as a date rather than as text.
        addPropertyDescriptor(categoryFormat(Install4JPropertyDescriptor.create(initialValueProperty, getBeanClass(), "Initial value",
                "The initial date in the text field.", "dateTime")));
        // Registers DateType with this bean info, the class used by the date format property.
        BeanInfoHelper.registerBeanClasses(new Class[]{DateType.class}, this);
        // Maps int values to the names Short, Medium, Long and Full, taking the values from the
        // java.text.DateFormat style constants; for example, choosing "Long" stores
        // DateFormat.LONG.
        BeanInfoHelper.addEnumerationMapper(new EnumerationMapper() {
            @Override
            public Class getEnumerationClass() {
                // The mapping applies to int-typed properties that use the context returned below.
                return int.class;
            }

            @Override
            public EnumerationMapEntry[] getEnumerationMapEntries() {
                return new EnumerationMapEntry[]{
                        new EnumerationMapEntry("Short", Integer.valueOf(DateFormat.SHORT)),
                        new EnumerationMapEntry("Medium", Integer.valueOf(DateFormat.MEDIUM)),
                        new EnumerationMapEntry("Long", Integer.valueOf(DateFormat.LONG)),
                        new EnumerationMapEntry("Full", Integer.valueOf(DateFormat.FULL)),
                };
            }

            @Override
            public String getContext() {
                return "defaultEnumContext";
            }
        }, this);
    }

    /**
     * Turns off the base class's initial text, because the initial value property above supplies
     * the starting date.
     */
    @Override
    protected boolean hasInitialText() {
        return false;
    }

    /**
     * Tells the base class that the variable holds a java.util.Date.
     */
    @Override
    protected Class getVariableValueClass() {
        return java.util.Date.class;
    }
}
