/*
 * Describes the Windows running-process check for the installer configuration. The constructor
 * names the action and gives it its runtime class. It sets no elevation by default and registers
 * six properties in display order: launcher inclusion, extra executables, close strategy, ignore
 * button, time-out and dialog message. A failure of the action defaults to the QUIT strategy, and
 * CloseStrategy is registered with this bean info. As a sequence validator, it requests insertion
 * at index 0 whatever the current actions are. It reports no pair of actions as a barrier.
 */
package com.install4j.gui.views.installer.beaninfos.actions.misc;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.FailureStrategy;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.SequenceValidator;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.runtime.beans.actions.misc.CheckRunningProcessesAction;
import com.install4j.runtime.beans.actions.misc.CloseStrategy;

import java.util.List;

@BeanInfoMarker
public class CheckRunningProcessesActionBeanInfo extends SystemActionBeanInfo implements SequenceValidator
{
    /**
     * Each constant is the bean property name that the matching descriptor below registers.
     */
    private static final String includeLaunchersProperty = "includeLaunchers";
    private static final String additionalExecutablesProperty = "additionalExecutables";
    private static final String closeStrategyProperty = "closeStrategy";
    private static final String allowIgnoreProperty = "allowIgnore";
    private static final String timeOutProperty = "timeOut";
    private static final String messageProperty = "message";

    public CheckRunningProcessesActionBeanInfo()
    {
        super("Check for running processes on Windows", "Check for installed launchers and additional running processes on Windows.",
                "Miscellaneous", true, false, null, CheckRunningProcessesAction.class);
        // The default is no elevation, unlike the vmoptions and environment-variable actions,
        // which default to ELEVATE.
        setDefaultActionElevationType(ActionElevationType.NONE, true);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(includeLaunchersProperty, getBeanClass(), "Include launchers",
                "If selected, the operation will check for running launchers in the current installation directory."));

        // A list of files only, with folders not selectable. The help text says that relative
        // entries are compared by file name alone. Paths under the installation directory need the
        // ${installer:sys.installationDir}/ prefix; the concatenation here produces exactly that
        // text.
        FilePropertyDescriptor executables = FilePropertyDescriptor.create(additionalExecutablesProperty, getBeanClass(), "Additional executables",
                BeanInfoHelper.fileListHelpText("additional executables", "that should be checked") +
                        " From relative files, only the file name is used for comparison. " +
                        "This enables checking for executables with an unknown location. To reference executables relative to your installation directory, please prefix them " +
                        "with ${installer:" + "sys.installationDir" + "}/. This is an optional property.", FileSelectionMode.FILES_ONLY);
        addPropertyDescriptor(executables);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(closeStrategyProperty, getBeanClass(), "Close strategy",
                "The strategy used when processes are running."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(allowIgnoreProperty, getBeanClass(), "Ignore button",
                "Add an ignore button to the dialog. The action will return successfully if the user clicks this button."));
        // Milliseconds; according to its help text, this applies only to the soft close strategy.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(timeOutProperty, getBeanClass(), "Time out for close",
                "The time out for the soft close strategy in milliseconds."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(messageProperty, getBeanClass(), "Message",
                "The message to be displayed at the top of the dialog."));

        // Set after all properties are registered; any failure of this action defaults to
        // quitting.
        setDefaultFailureStrategy(FailureStrategy.QUIT);
        BeanInfoHelper.registerBeanClasses(new Class[]{CloseStrategy.class}, this);
    }

    /**
     * Ignores both arguments: with three actions already present, the answer is still 0.
     */
    @Override
    public int getInsertIndex(Bean action, List currentActions)
    {
        return 0;
    }

    /**
     * Returns false for every pair of actions.
     */
    @Override
    public boolean isBarrier(Bean action1, Bean action2)
    {
        return false;
    }
}
