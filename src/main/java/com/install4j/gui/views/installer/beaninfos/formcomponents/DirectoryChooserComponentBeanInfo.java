/*
 * Describes a directory chooser form component whose selection is saved to a variable. It builds
 * on the file chooser base, adding the directory input properties and the label "Directory".
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.DirectoryPropertyHelper;
import com.install4j.runtime.beans.formcomponents.DirectoryChooserComponent;

@BeanInfoMarker
public class DirectoryChooserComponentBeanInfo extends AbstractFileChooserComponentBeanInfo {
    private static final Class componentClass = DirectoryChooserComponent.class;
    public DirectoryChooserComponentBeanInfo() {
        // The null argument is left empty, as in the other form component bean infos.
        super("Directory chooser", "A directory chooser with an optional leading label. The user selection is saved to a variable.", "Special selectors and displays", null, componentClass);
        // Adds the directory input properties under the "directory" name; the null and true
        // arguments go unchanged to the helper.
        DirectoryPropertyHelper.addDirectoryInputProperties(this, "directory", null, true);
    }

    /**
     * Label the chooser base class uses for the kind of item chosen.
     */
    @Override
    protected String getFileTypeVerbose() {
        return "Directory";
    }
}
