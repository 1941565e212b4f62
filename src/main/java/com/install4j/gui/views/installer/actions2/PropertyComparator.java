/*
 * Orders property-sheet properties first by category and then within a category. Categories are
 * ranked by three lists in turn: a fixed default list, the shared PropertyCategories list, and a
 * per-bean order read from the bean descriptor. If the lists do not separate them, category names
 * are compared alphabetically. Within one category, sort keys decide the order, coming either from
 * ConfigProperty or from the matching property descriptor, with display names used when either key
 * is missing.
 */
package com.install4j.gui.views.installer.actions2;

import com.welneria.framework.util.BeanAttributes;
import com.install4j.gui.views.installer.beaninfos.common.PropertyCategories;
import com.jidesoft.grid.Property;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class PropertyComparator implements Comparator {
    private static final List DEFAULT_CATEGORIES = Arrays.asList("Error Handling",
            "Control Flow",
            "Privileges",
            "Screen activation"
    );

    private BeanInfo beanInfo;
    private List categoryOrder;

    public PropertyComparator(BeanInfo beanInfo) {
        this.beanInfo = beanInfo;
        // With no categorySortOrder attribute the list is empty, so this level never separates two
        // categories.
        categoryOrder = Arrays.asList((Object[]) BeanAttributes.getAttribute(beanInfo.getBeanDescriptor(), "categorySortOrder", new String[0], String[].class));
    }

    public int compareProperties(Property p1, Property p2) {
        String category1 = p1.getCategory();
        String category2 = p2.getCategory();
        // indexOf returns -1 for an unlisted category, so it ranks ahead of every listed one: with
        // A at 0 and B at 1, "X" against "B" gives -1 - 1 = -2. Two unlisted categories give 0 and
        // fall through to the next list.
        int indexDiff = indexDifference(DEFAULT_CATEGORIES, category1, category2);
        if (indexDiff != 0) {
            return indexDiff;
        }
        indexDiff = indexDifference(PropertyCategories.categories, category1, category2);
        if (indexDiff != 0) {
            return indexDiff;
        }
        indexDiff = indexDifference(categoryOrder, category1, category2);
        if (indexDiff != 0) {
            return indexDiff;
        }
        // Reached only when all three lists rank the categories equally.
        int compare = category1.compareTo(category2);
        if (compare != 0) {
            return compare;
        }

        PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
        Integer sortKey1 = getSortKey(p1, propertyDescriptors);
        Integer sortKey2 = getSortKey(p2, propertyDescriptors);
        // Both keys are needed; if either property lacks a sort key, the two are compared by
        // display name instead.
        if (sortKey1 != null && sortKey2 != null) {
            return sortKey1.compareTo(sortKey2);
        } else {
            return p1.getDisplayName().compareTo(p2.getDisplayName());
        }
    }

    private int indexDifference(List list, String s1, String s2) {
        return list.indexOf(s1) - list.indexOf(s2);
    }

    private Integer getSortKey(Property p, PropertyDescriptor[] propertyDescriptors) {
        // A ConfigProperty's own key takes precedence, so the descriptor is not consulted for it.
        if (p instanceof ConfigProperty) {
            return ((ConfigProperty) p).getSortKey();
        } else {
            return getSortKeyByName(p.getName(), propertyDescriptors);
        }
    }

    private Integer getSortKeyByName(String propertyName, PropertyDescriptor[] propertyDescriptors) {
        // The key comes from the "sortKey" attribute of the descriptor with that name; without one
        // the result is null.
        return BeanAttributes.getAttribute(BeanPropertyPanel.findPropertyDescriptor(propertyName, propertyDescriptors), "sortKey", (Integer) null, Integer.class);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareProperties((Property) o1, (Property) o2);
    }
}
