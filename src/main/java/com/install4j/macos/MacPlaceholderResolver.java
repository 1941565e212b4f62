/*
 * Supplies macOS launcher properties. After the superclass messages, it adds numbered properties
 * for the launcher name, the splash bitmap name and three flags: debug, skip validation and
 * installer mode. It also adapts path handling and value escaping to Unix and HTML conventions.
 */
package com.install4j.macos;

import com.welneria.framework.util.HtmlUtils;
import com.install4j.config.ConfigManager;
import com.install4j.config.fragment.LauncherConfig;
import com.app.splash.RuntimeType;
import com.app.splash.ExecutableConfig;
import com.app.splash.ExecutableMode;
import com.app.splash.SplashSettings;
import com.melmedor.compiler.BuildException2;
import com.melmedor.compiler.LauncherPropertiesBuilder;

public class MacPlaceholderResolver extends LauncherPropertiesBuilder {
    private boolean skipValidation;
    private LauncherConfig config;

    public MacPlaceholderResolver(LauncherConfig launcherConfig, RuntimeType configuration, String workDir, boolean skipValidation) {
        super(launcherConfig.getExecutableConfig(), configuration, workDir);
        this.skipValidation = skipValidation;
        config = launcherConfig;
    }

    @Override
    protected void fillMessages() throws BuildException2 {
        super.fillMessages();
        ExecutableConfig launcherConfiguration = project.getExecutableConfig();
        SplashSettings startupImageConfig = project.getSplashSettings();
        addProperty(10001, launcherConfiguration.getName(true));
        addProperty(10002, startupImageConfig.getResolvedBitmapName());
        // The debug flag comes from the global settings, not from the launcher config.
        addProperty(148, toFlag(ConfigManager.getInstance().getSettings().isDebug()));
        addProperty(10006, toFlag(skipValidation));
        // True only when the launcher runs in INSTALLER mode.
        addProperty(10007, toFlag(launcherConfiguration.getExecutableMode() == ExecutableMode.INSTALLER));
    }

    @Override
    protected String toLauncherPath(String value) {
        // Turns Windows separators into Unix ones, e.g. "lib\a.jar;lib\b.jar" becomes
        // "lib/a.jar:lib/b.jar".
        return value.replace('\\', '/').replace(';', ':');
    }

    @Override
    protected boolean isAbsolutePath(String path) {
        // Only a leading slash counts as absolute; "C:/x" is treated as relative.
        return path.startsWith("/");
    }

    @Override
    protected String escapeValue(String toResolve) {
        // HTML escaping runs first, so characters added by the superclass's escaping are not
        // themselves HTML-escaped.
        return super.escapeValue(HtmlUtils.escapeHtml(toResolve));
    }
    
}
