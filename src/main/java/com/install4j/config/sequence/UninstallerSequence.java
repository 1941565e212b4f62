/*
 * Builds the default uninstaller flow: four screens, with file removal attached to the
 * uninstallation screen, and two top-level actions that load a response file and require installer
 * privileges. As with the installer, ScreenSequence runs addScreens on the event thread and then
 * sorts the screens by type, because requiresSorting returns true, so the add order here is not
 * the final order.
 */
package com.install4j.config.sequence;

import com.app.splash.ConfigContext;
import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.ScreenItem;
import com.install4j.runtime.beans.actions.UninstallFilesAction;
import com.install4j.runtime.beans.actions.misc.LoadResponseFileAction;
import com.install4j.runtime.beans.actions.misc.RequireInstallerPrivilegesAction;
import com.install4j.runtime.beans.screens.UninstallFailureScreen;
import com.install4j.runtime.beans.screens.UninstallSuccessScreen;
import com.install4j.runtime.beans.screens.UninstallWelcomeScreen;
import com.install4j.runtime.beans.screens.UninstallationScreen;

import java.util.ArrayList;
import java.util.List;

public class UninstallerSequence extends ScreenSequence {
    private InstallerSequence installerSequence;

    public UninstallerSequence(InstallerSequence installerSequence) {
        this.installerSequence = installerSequence;
    }

    @Override
    protected void addScreens(ArrayList screens, ConfigContext context) {
        screens.add(new ScreenItem(context, new UninstallWelcomeScreen()));
        ScreenItem screenItem = new ScreenItem(context, new UninstallationScreen());
        // Only the uninstallation screen carries actions; the welcome, success and failure screens
        // are added bare.
        screenItem.setActions(createUninstallActions(context));
        screens.add(screenItem);
        screens.add(new ScreenItem(context, new UninstallSuccessScreen()));
        screens.add(new ScreenItem(context, new UninstallFailureScreen()));
    }

    @Override
    protected void addActions(ArrayList actions, ConfigContext context) {
        // Unlike the installer's response-file actions, this one is given no excluded variables,
        // no condition and no multi-exec setting here.
        actions.add(new ActionConfig(context, new LoadResponseFileAction()));
        actions.add(new ActionConfig(context, new RequireInstallerPrivilegesAction()));
    }

    @Override
    protected boolean requiresSorting() {
        return true;
    }

    private List createUninstallActions(ConfigContext context) {
        List result = new ArrayList();
        result.add(new ActionConfig(context, new UninstallFilesAction()));
        return result;
    }
}
