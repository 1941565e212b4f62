/*
 * Describes the line-feed fixing action. Instead of the base addFileProperty, it registers its own
 * files descriptor that also accepts directories. It then adds the suffixes and recursive
 * properties, which only matter when a directory is chosen. It does not call addCommonProperties,
 * so it offers no encoding, escaping or failure settings, and it inherits validation, which
 * requires the files property.
 */
package com.install4j.gui.views.installer.beaninfos.actions.text;

import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.actions.text.FixCrLfAction;

@BeanInfoMarker
public class FixCrLfActionBeanInfo extends AbstractModifyTextFileActionBeanInfo implements BeanValidator {
  private static final String suffixesProperty = "suffixes";
  private static final String recursiveProperty = "recursive";

  public FixCrLfActionBeanInfo() {
    // true, false and null fill localOnly, createdByCompiler and sinceMajorVersion in the base
    // constructor.
    super(
            "Fix line feeds",
            "Changes the line feeds of text files to the platform specific type.",
            "Text files",
            true,
            false,
            null,
            FixCrLfAction.class
    );

    // Reuses the base PROPERTY_FILES name so that the inherited validateBean checks this
    // descriptor.
    addPropertyDescriptor(FilePropertyDescriptor.create(PROPERTY_FILES, getBeanClass(),
            "Text files",
            BeanInfoHelper.fileListHelpText("text files", "that should be fixed") +
                    " You can add directories as well. In this case, " +
                    "all files in the selected directories that satisfy the \"Suffixes\" property will be fixed.",
            FileSelectionMode.FILES_AND_DIRECTORIES));

    addPropertyDescriptor(Install4JPropertyDescriptor.create(suffixesProperty, getBeanClass(),
            "Suffixes",
            "The suffixes with a leading dot of the files to be fixed if the \"File\" property is a directory. If empty, all files will be used. " +
                    BeanInfoHelper.listHelpText("suffixes")));

    // Only affects directory entries; plain files listed in the files property are handled either
    // way.
    addPropertyDescriptor(Install4JPropertyDescriptor.create(recursiveProperty, getBeanClass(),
            "Recursive",
            "If selected, the operation will be performed recursively on directories. If no selected, all files in directories will be fixed, but subdirectories will not be touched."));
  }
}
