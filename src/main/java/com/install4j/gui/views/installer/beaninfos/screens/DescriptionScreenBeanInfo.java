/*
 * Abstract base for screens that show descriptions. After the SystemScreenBeanInfo constructor
 * runs, it registers bold, italic and smaller font switches. A private helper puts each one in the
 * "Description" property category and returns the same descriptor so it can be passed straight to
 * addPropertyDescriptor.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;

public abstract class DescriptionScreenBeanInfo extends SystemScreenBeanInfo {

    private static final String boldDescriptionProperty = "boldDescription";
    private static final String italicDescriptionProperty = "italicDescription";
    private static final String smallerDescriptionProperty = "smallerDescription";

    protected DescriptionScreenBeanInfo(String name, String description, String category, boolean isPrimary, boolean isSecondary, Integer sortKey, Class screenClass, Class actionClass) {
        // Runs first, so getBeanClass() below sees the screen class passed in.
        super(name, description, category, isPrimary, isSecondary, sortKey, screenClass, actionClass);
        addPropertyDescriptor(setDescriptionCategory(Install4JPropertyDescriptor.create(boldDescriptionProperty,
                getBeanClass(), "Bold font", "Use a bold font for the descriptions")));
        addPropertyDescriptor(setDescriptionCategory(Install4JPropertyDescriptor.create(italicDescriptionProperty,
                getBeanClass(), "Italic font", "Use an italic font for the descriptions")));
        addPropertyDescriptor(setDescriptionCategory(Install4JPropertyDescriptor.create(smallerDescriptionProperty,
                getBeanClass(), "Smaller font", "Use a smaller font for the descriptions")));
    }

    /**
     * Returns its argument, not a new descriptor, so creation, categorization and registration fit
     * in one expression.
     */
    private Install4JPropertyDescriptor setDescriptionCategory(Install4JPropertyDescriptor p) {
        p.setPropertyCategory("Description");
        return p;
    }

}
