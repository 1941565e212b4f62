/*
 * Describes the additional confirmations screen for the designer. The constructor passes fixed
 * text, the standard screens category, two false flags and a ScreenSorter sort key to
 * SystemScreenBeanInfo, and adds no properties of its own.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.screens.AdditionalConfirmationsScreen;

@BeanInfoMarker
public class AdditionalConfirmationsScreenBeanInfo extends SystemScreenBeanInfo {
    /**
     * One class object is used for both the sort key lookup and the bean class argument, so the
     * two cannot drift apart.
     */
    private static final Class screenClass = AdditionalConfirmationsScreen.class;

    public AdditionalConfirmationsScreenBeanInfo() {
        super("Additional confirmations",
                "A screen that displays a list of confirmations as check boxes whose results can be used in condition " +
                "expressions for actions. While other types of form components can be added to this screen, only check boxes " +
                "and other simple elements are consistent with the displayed text. For arbitrary forms, use the \"Configurable " +
                "form\" screen instead.", "Standard screens", false, false, ScreenSorter.getSortKey(screenClass), screenClass);

    }


}
