/*
 * Describes the action that reads a saved response file back into installer variables. It
 * implements no validator, so each of its three properties may be left empty. According to its
 * help text, an empty file property falls back to response.varfile in the installation directory.
 * Excluded variables are skipped when loading. The overwrite flag decides whether variables that
 * are already defined are replaced. No elevation default is set in this constructor.
 */
package com.install4j.gui.views.installer.beaninfos.actions.misc;

import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.runtime.beans.actions.misc.LoadResponseFileAction;

@BeanInfoMarker
public class LoadResponseFileActionBeanInfo extends SystemActionBeanInfo
{
    /**
     * Same property names as in the create action, so the two actions' file and exclusion settings
     * use matching names.
     */
    private static final String fileProperty = "file";
    private static final String excludedVariablesProperty = "excludedVariables";
    private static final String overwriteProperty = "overwrite";
    
    public LoadResponseFileActionBeanInfo()
    {
        super("Load a response file", "Load a response file that has previously been saved with the \"Create a response file\" action.",
                "Persistence of installer variables", true, false, null, LoadResponseFileAction.class);
        // Leaving this empty is allowed and selects the fallback file described in the help text.
        addPropertyDescriptor(FilePropertyDescriptor.create(fileProperty, getBeanClass(), "File", "The response file that should be loaded. " +
                "If empty, the action will try to load the automatically created response file named <tt>response.varfile</tt> that has been saved by a previous installer in the installation " +
                "directory.", FileSelectionMode.FILES_ONLY));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(excludedVariablesProperty, getBeanClass(), "Excluded variables", "The variables in the response file that should be ignored. If empty, all variables will be loaded."
        + BeanInfoHelper.listHelpText("entries")));
        // When not selected, as the help text implies, variables that are already defined keep
        // their current values.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(overwriteProperty, getBeanClass(), "Overwrite already defined variables", "If selected, already defined installer variables will be overwritten by variable definitions in the response file."));
    }
}
