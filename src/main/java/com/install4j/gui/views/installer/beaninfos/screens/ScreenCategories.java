/*
 * Holds the category names that screen bean infos pass to their constructors; the private
 * constructor prevents instances.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

public class ScreenCategories {
    private ScreenCategories() {
    }

    public static final String CUSTOMIZABLE = "Customizable screens";
    public static final String FORMS = "Free forms";
    public static final String STANDARD = "Standard screens";
}
