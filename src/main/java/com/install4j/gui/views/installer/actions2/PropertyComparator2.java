/*
 * Orders property descriptors first by category name, then by the numeric sortKey attribute. A
 * descriptor's category is taken from the top of its parentProperty chain, resolved by name in the
 * array given at construction, so that array must hold every parent named by the sorted
 * descriptors. A chain top without propertyCategory counts as Configuration. Categories compare
 * with String.compareTo, which is case-sensitive, so Configuration sorts before Messages.
 */
package com.install4j.gui.views.installer.actions2;

import com.welneria.framework.util.BeanAttributes;

import java.beans.PropertyDescriptor;
import java.util.Comparator;

class PropertyComparator2 implements Comparator {

    private PropertyDescriptor[] propertyDescriptors;


    public PropertyComparator2(PropertyDescriptor[] propertyDescriptors) {
        this.propertyDescriptors = propertyDescriptors;
    }

    public int compareProperties(PropertyDescriptor o1, PropertyDescriptor o2) {
        int comp = getCategory(o1).compareTo(getCategory(o2));
        if (comp != 0) {
            return comp;
        }
        Integer sortKey1 = getSortKey(o1);
        Integer sortKey2 = getSortKey(o2);
        // A descriptor without a sortKey counts as 0, so -10 sorts before it and 1000 after it;
        // equal keys compare equal, and the stable Collections.sort keeps their input order.
        return Integer.compare(sortKey1 != null ? sortKey1.intValue() : 0, sortKey2 != null ? sortKey2.intValue() : 0);
    }

    private Integer getSortKey(PropertyDescriptor propertyDescriptor) {
        return BeanAttributes.getAttribute(propertyDescriptor, "sortKey", null, Integer.class);
    }

    // Nested properties are sorted under the category of their top-level parent.
    private String getCategory(PropertyDescriptor propertyDescriptor) {
        PropertyDescriptor myPropertyDescriptor = propertyDescriptor;
        String parentProperty;
        // Follows one parentProperty link per pass until reaching a descriptor without a parent;
        // for a chain C to B to A this takes two passes and uses A's category.
        while ((parentProperty = getParentName(myPropertyDescriptor)) != null) {
            myPropertyDescriptor = HelpTemplateGenerator.findPropertyByName(parentProperty, propertyDescriptors);
        }
        String category = BeanAttributes.getAttribute(myPropertyDescriptor, "propertyCategory", (String) null);
        if (category == null) {
            category = "Configuration";
        }
        return category;
    }

    private String getParentName(PropertyDescriptor propertyDescriptor) {
        return BeanAttributes.getAttribute(propertyDescriptor, "parentProperty", null, String.class);
    }

    /**
     * Raw Comparator entry point; it casts both arguments, so only PropertyDescriptor elements may
     * be sorted.
     */
    public int compare(Object o1, Object o2) {
        return compareProperties((PropertyDescriptor) o1, (PropertyDescriptor) o2);
    }
}
