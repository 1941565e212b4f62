/*
 * Describes a file chooser form component whose selection is saved to a variable. On top of the
 * chooser base, it adds an optional file filter: a switch property plus two properties nested
 * under it, the filter name and the extension list. It also adds the manual entry properties.
 * Validation runs the base checks first, then requires both nested properties only when the filter
 * is on.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.gui.views.installer.beaninfos.common.DirectoryPropertyHelper;
import com.install4j.runtime.beans.formcomponents.FileChooserComponent;

@BeanInfoMarker
public class FileChooserComponentBeanInfo extends AbstractFileChooserComponentBeanInfo {
    private static final Class componentClass = FileChooserComponent.class;
    /**
     * The two properties below are nested under this switch through setParentProperty.
     */
    private static final String useFileFilterProperty = "useFileFilter";
    private static final String fileFilterNameProperty = "fileFilterName";
    private static final String filteredExtensionsProperty = "filteredExtensions";

    public FileChooserComponentBeanInfo() {
        super("File chooser", "A file chooser with an optional leading label. The user selection is saved to a variable.", "Special selectors and displays", null, componentClass);
        // Placed in the chooser category given by the base class.
        addPropertyDescriptor(categoryChooser(Install4JPropertyDescriptor.create(useFileFilterProperty, getBeanClass(), "Use file filter",
                "If a file filter should be used. Configure the file filter in the nested properties once you enable this option.")));
        // Nesting under the switch ties the filter name to the filter being enabled; it is
        // required only in that case, as validateBean shows.
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(useFileFilterProperty, Install4JPropertyDescriptor.create(fileFilterNameProperty, getBeanClass(), "File filter name",
                "The name of the file filter which is displayed to the user in the drop-down filter list of the file chooser.")));
        // Treats "*.xml", ".xml" and "xml" as the same extension; the shared list help text is
        // appended to the description.
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(useFileFilterProperty, Install4JPropertyDescriptor.create(filteredExtensionsProperty, getBeanClass(), "Filtered file extension",
                "The list of the filtered file extension. A file extension may be written as <tt>*.xml</tt>, <tt>.xml</tt> or <tt>xml</tt>, all three notations are equivalent." + BeanInfoHelper.listHelpText("file extensions"),
                "file extension")));
        // Adds the manual entry properties under the "file" name; the null and true arguments go
        // unchanged to the helper.
        DirectoryPropertyHelper.addManualEntryProperties(this, "file", null, true);
    }

    /**
     * Label the chooser base class uses for the kind of item chosen.
     */
    @Override
    protected String getFileTypeVerbose() {
        return "File";
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // Runs the inherited checks first, so their failures are reported before the filter
        // checks.
        super.validateBean(bean);
        // Assumes the bean is a FileChooserComponent; the cast throws ClassCastException for any
        // other bean.
        FileChooserComponent fcc = (FileChooserComponent) bean;
        // With the filter off, an empty name or extension list is allowed; with it on, the name is
        // checked first and the first empty property raises the exception.
        if (fcc.isUseFileFilter()) {
            checkNotEmpty(fileFilterNameProperty, bean);
            checkNotEmpty(filteredExtensionsProperty, bean);
        }
    }
}
