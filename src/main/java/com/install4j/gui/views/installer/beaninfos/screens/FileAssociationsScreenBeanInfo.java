/*
 * Describes the file associations screen. Besides fixed text, the standard screens category and a
 * ScreenSorter sort key, it adds a flag for showing selection buttons and links the screen to
 * CreateFileAssociationAction as its associated action.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.actions.desktop.CreateFileAssociationAction;
import com.install4j.runtime.beans.screens.FileAssociationsScreen;

@BeanInfoMarker
public class FileAssociationsScreenBeanInfo extends SystemScreenBeanInfo {

    private static final Class screenClass = FileAssociationsScreen.class;

    public FileAssociationsScreenBeanInfo() {
        super("File associations", "A screen that displays a list of all subsequent file association actions and asks the " +
                "user which associations should be made. This screen will not be shown if there are no corresponding file " +
                "association actions after this screen.", "Standard screens", false, false, ScreenSorter.getSortKey(screenClass), screenClass);
        addPropertyDescriptor(Install4JPropertyDescriptor.create(showSelectionButtonsProperty, getBeanClass(),
                "Show selection buttons", "If selected, the screen will show buttons for selecting and deselecting all file " +
                "associations."));
        // The action is named by its fully qualified class name string, and the second argument is
        // null.
        setAssociatedAction(CreateFileAssociationAction.class.getName(), null);
    }

    /**
     * A static constant, so it is set before the constructor above uses it.
     */
    private static final String showSelectionButtonsProperty = "showSelectionButtons";
}
