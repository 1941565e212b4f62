/*
 * Describes the license agreement screen as an InfoScreenBeanInfo. It inherits the variable name
 * and text source properties and the displayed-text validation. It adds two properties for the
 * accept choice: whether accept starts selected, and whether the user must scroll to the bottom
 * first. getSubject returns "license", which the base constructor passes to
 * TextSourcePropertyHelper.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.screens.LicenseScreen;

@BeanInfoMarker
public class LicenseScreenBeanInfo extends InfoScreenBeanInfo {
    private static final Class SCREEN_CLASS = LicenseScreen.class;

    private static final String ACCEPT_INITIALLY_SELECTED_PROPERTY = "acceptInitiallySelected";
    private static final String READ_ALL_REQUIRED_PROPERTY = "readAllRequired";

    public LicenseScreenBeanInfo() {
        super("Display license agreement", "A screen that displays a license agreement to the user, either " +
                "plain text or HTML. The license agreement must be accepted before the installation continues.",
                ScreenCategories.STANDARD, ScreenSorter.getSortKey(SCREEN_CLASS), SCREEN_CLASS);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(ACCEPT_INITIALLY_SELECTED_PROPERTY, getBeanClass(),
                "Initially accepted", "If selected, the \"Accept\" radio button is initially selected."));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(READ_ALL_REQUIRED_PROPERTY, getBeanClass(),
                "User must scroll to bottom", "If selected, the user can only accept the license if the text area with the license " +
                        "text has been previously scrolled to the bottom. Has no effect if the \"Initially selected\" property is selected."));
    }

    @Override
    protected String getSubject() {
        return "license";
    }
}
