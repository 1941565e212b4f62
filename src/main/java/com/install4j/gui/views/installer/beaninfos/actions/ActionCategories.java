/*
 * Holds the display names of action categories as string constants, so bean infos can refer to one
 * shared name instead of repeating the literal text.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

public class ActionCategories {
    public static final String DESKTOP_INTEGRATION = "Desktop integration";
    public static final String TEXT_FILES = "Text files";
    public static final String XML_FILES = "XML files";
    public static final String FILE_OPERATIONS = "File operations";
    public static final String ZIP_FILES = "ZIP files";
    public static final String REGISTRY = "Windows registry";
    public static final String PREFERENCE_STORE = "Java preference store";
    public static final String VARIABLES = "Persistence of installer variables";
    public static final String SERVICES = "Services";
    public static final String MISC = "Miscellaneous";
    public static final String CONTROL = "Control";
    public static final String FINAL_OPTIONS = "Final options";
    public static final String UPDATE = "Update";

    /**
     * The private constructor stops instantiation, so the class only serves its static constants.
     */
    private ActionCategories() {
    }
}
