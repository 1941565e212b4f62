package com.melmedor;

import com.install4j.Install4JApplication;
import com.install4j.config.UserSettings;
import com.install4j.config.settings.LicenseManager;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The process side of the media build tests, run on the home's lib/ jars: the installer builder's
 * command-line compiler as Install4JApplication.main and LauncherBase.start run it, the command
 * line read and the build started after the licence check; the check itself, which comes between
 * them in the program, is left out. With "multi-platform" as the first argument (taken off the
 * command line) the licence manager is first put into the state that a checked Multi-Platform key
 * leaves: its pending edition code, then the finished check.
 */
public final class InstallerBuild {

    public static void main(String[] args) throws Exception {
        // Install4JApplication.main: the command-line instance
        Method createInstance = Install4JApplication.class.getDeclaredMethod("createInstance", boolean.class);
        createInstance.setAccessible(true);
        createInstance.invoke(null, false);
        LauncherBase application = Install4JApplication.getInstance();
        if (args.length > 0 && args[0].equals("multi-platform")) {
            args = Arrays.copyOfRange(args, 1, args.length);
            LicenseManager licenseManager = (LicenseManager)UserSettings.getInstance().getLicenseManager();
            licenseManager.setPendingCode(LicenseManager.MULTI_PLATFORM_CODE);
            Method finished = LicenseManager.class.getDeclaredMethod("licenseCheckFinished", boolean.class);
            finished.setAccessible(true);
            finished.invoke(licenseManager, true);
        }
        // LauncherBase.start without checkLicense
        if (application.readArguments(args)) {
            application.compile();
        }
        System.exit(0);
    }
}
