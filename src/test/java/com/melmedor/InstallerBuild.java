package com.melmedor;

import com.app.splash.ConfigContext;
import com.install4j.Install4JApplication;

import java.lang.reflect.Method;

/**
 * The process side of MediaBuildIT, run on the home's lib/ jars: the installer builder's
 * command-line compiler from the point where the program has checked the licence, the way
 * Install4JApplication.main and LauncherBase.start go on from there (options, project file,
 * build). The licence check itself, which comes between them in the program, is left out.
 */
public final class InstallerBuild {

    public static void main(String[] args) throws Exception {
        // Install4JApplication.main: the command-line instance
        Method createInstance = Install4JApplication.class.getDeclaredMethod("createInstance", boolean.class);
        createInstance.setAccessible(true);
        createInstance.invoke(null, false);
        LauncherBase application = Install4JApplication.getInstance();
        // LauncherBase.start and compile, without checkLicense
        application.initDirs(null);
        application.handler = application.createCommandHandler();
        CommandLineOptions options = application.handler.parseOptions();
        options.parse2(args);
        application.applyOptions(options);
        ConfigContext config = application.parseConfig(options.getConfigFile());
        application.postLoad(config);
        application.prepareConfig(config);
        System.exit(0);
    }
}
