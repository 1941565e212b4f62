/*
 * Describes the installation components screen. The constructor passes fixed text, the standard
 * screens category and a ScreenSorter sort key to DescriptionScreenBeanInfo, which already adds
 * the description font switches. It then adds a flag for showing the installation directory
 * chooser and the disk space properties from DiskSpacePropertyHelper, which are tied to that flag
 * by name. Last, it adds a selection change script that receives the changed component setup and a
 * boolean dependency argument.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.context.InstallationComponentSetup;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.DiskSpacePropertyHelper;
import com.install4j.runtime.beans.screens.ComponentsScreen;

@BeanInfoMarker
public class ComponentsScreenBeanInfo extends DescriptionScreenBeanInfo {
    private static final Class screenClass = ComponentsScreen.class;

    /**
     * Used for its own descriptor and handed to DiskSpacePropertyHelper, so renaming it changes
     * both.
     */
    private static final String showInstallationDirectoryChooserProperty = "showInstallationDirectoryChooser";
    private static final String selectionChangedScriptProperty = "selectionChangedScript";


    public ComponentsScreenBeanInfo() {
        // The two false flags and the null action class go straight to the
        // DescriptionScreenBeanInfo constructor.
        super("Installation components", "A screen that displays all installation components and asks the user which "
                + "components should be installed. This screen will not be shown if no installation components are defined.",
                "Standard screens", false, false, ScreenSorter.getSortKey(screenClass), screenClass, null);
        addPropertyDescriptor(Install4JPropertyDescriptor.create(showInstallationDirectoryChooserProperty,
                getBeanClass(), "Show installation directory chooser", "Show the installation directory chooser below the component selector."));

        // Gets the chooser flag's property name, so the disk space properties are registered
        // against the descriptor added just above.
        DiskSpacePropertyHelper.addDiskSpaceProperties(this, showInstallationDirectoryChooserProperty, false);

        // The script is declared with a void return and two parameters, an
        // InstallationComponentSetup and a primitive boolean. The names given here,
        // installationComponentSetup and dependency, are the ones the help text refers to. If a
        // folder toggle changes three components, the script runs three times, each time with
        // dependency true.
        addPropertyDescriptor(ScriptPropertyDescriptor.create(selectionChangedScriptProperty, getBeanClass(),
                "Selection change script", "A script that is invoked each time the selection state of a component is changed. If " +
                "a component has dependencies that are changed as well, or if entire folders are toggled, this script will be called repeatedly, once " +
                "for each installation component whose selection state is changed. If the <tt>dependency</tt> parameter is <tt>false</tt>, this tells you " +
                "that the corresponding installation component belongs to the node that the user has actually toggled. If a folder is toggled, " +
                "<tt>dependency</tt> will be <tt>true</tt> for all installation components.", void.class,
                new ScriptParameter[]{new ScriptParameter("installationComponentSetup", InstallationComponentSetup.class), new ScriptParameter("dependency", Boolean.TYPE)}));
    }
}
