/*
 * Builds the default installer flow: six screen items and one top-level action that requests
 * privileges. ScreenSequence.getScreens calls addScreens through a task handed to
 * GUIHelper.invokeOnEDT and then sorts the list, because requiresSorting returns true, so the
 * order of the add calls here is not the final screen order. getActions calls addActions, which
 * also stores the privilege action for getPrivilegeAction. Three of the screens carry action lists
 * built by the private helpers: the welcome screen, the installation directory screen and the
 * installation screen.
 */
package com.install4j.config.sequence;

import com.app.splash.ConfigContext;
import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.ScreenItem;
import com.install4j.runtime.beans.actions.InstallFilesAction;
import com.install4j.runtime.beans.actions.desktop.CreateProgramGroupAction;
import com.install4j.runtime.beans.actions.desktop.RegisterAddRemoveAction;
import com.install4j.runtime.beans.actions.misc.LoadResponseFileAction;
import com.install4j.runtime.beans.actions.misc.RequestPrivilegesAction;
import com.install4j.runtime.beans.screens.ComponentsScreen;
import com.install4j.runtime.beans.screens.FinishedScreen;
import com.install4j.runtime.beans.screens.InstallationDirectoryScreen;
import com.install4j.runtime.beans.screens.InstallationScreen;
import com.install4j.runtime.beans.screens.StandardProgramGroupScreen;
import com.install4j.runtime.beans.screens.WelcomeScreen;

import java.util.ArrayList;
import java.util.List;

public class InstallerSequence extends ScreenSequence {
    /**
     * Only addActions assigns this field, so it stays null until getActions has run on this
     * instance, and each later call replaces it with a new ActionConfig.
     */
    private ActionConfig privilegeAction;

    public ActionConfig getPrivilegeAction() {
        return privilegeAction;
    }

    @Override
    protected void addScreens(ArrayList screens, ConfigContext context) {
        ScreenItem welcomeItem = new ScreenItem(context, new WelcomeScreen());
        // The welcome screen's action loads a response file, guarded by the update-confirmation
        // condition that createUpdateActions sets.
        welcomeItem.setActions(createUpdateActions(context));
        screens.add(welcomeItem);
        ScreenItem screenItem = new ScreenItem(context, new InstallationDirectoryScreen());
        // The directory screen gets the same response-file action, but this one is guarded by
        // whether sys.responseFile is still null.
        screenItem.setActions(createResponseFileActions(context));
        screens.add(screenItem);
        screens.add(new ScreenItem(context, new ComponentsScreen()));
        screens.add(new ScreenItem(context, new StandardProgramGroupScreen()));
        screenItem = new ScreenItem(context, new InstallationScreen());
        // Files are installed, then a program group is created, then add/remove registration runs,
        // in that list order.
        screenItem.setActions(createInstallActions(context));
        screens.add(screenItem);
        screens.add(new ScreenItem(context, new FinishedScreen()));
    }

    @Override
    protected void addActions(ArrayList actions, ConfigContext context) {
        privilegeAction = new ActionConfig(context, new RequestPrivilegesAction());
        actions.add(privilegeAction);

    }

    @Override
    protected boolean requiresSorting() {
        return true;
    }

    /**
     * The only difference from createResponseFileActions is the condition string, so keep the two
     * in step when changing the excluded variables.
     */
    private List createUpdateActions(ConfigContext context) {
        List result = new ArrayList();
        LoadResponseFileAction loadResponseFileAction = new LoadResponseFileAction();
        // The excluded-variables list names sys.installationDir, so the response file's values
        // leave that variable out.
        loadResponseFileAction.setExcludedVariables(new String[]{"sys.installationDir"});
        ActionConfig action = new ActionConfig(context, loadResponseFileAction);
        // The condition is a Java expression held as a string, so a typo in it is not caught when
        // this class is compiled.
        action.setCondition("context.getBooleanVariable(\"sys.confirmedUpdateInstallation\")");
        // Marked multi-exec here, while the install actions keep the ActionConfig default.
        action.setMultiExec(true);
        result.add(action);
        return result;
    }

    private List createResponseFileActions(ConfigContext context) {
        List result = new ArrayList();
        LoadResponseFileAction loadResponseFileAction = new LoadResponseFileAction();
        loadResponseFileAction.setExcludedVariables(new String[]{"sys.installationDir"});
        ActionConfig action = new ActionConfig(context, loadResponseFileAction);
        // Unlike the welcome screen's action, this one is guarded only by sys.responseFile being
        // null.
        action.setCondition("context.getVariable(\"sys.responseFile\") == null");
        action.setMultiExec(true);
        result.add(action);
        return result;
    }

    private List createInstallActions(ConfigContext context) {
        // Each call builds new ActionConfig objects, so two calls to getScreens never share action
        // instances.
        List result = new ArrayList();
        result.add(new ActionConfig(context, new InstallFilesAction()));
        result.add(new ActionConfig(context, new CreateProgramGroupAction()));
        result.add(new ActionConfig(context, new RegisterAddRemoveAction()));
        return result;
    }
}
