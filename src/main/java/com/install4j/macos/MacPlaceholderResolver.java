package com.install4j.macos;

import com.welneria.framework.util.HtmlUtils;
import com.install4j.config.ConfigManager;
import com.install4j.config.fragment.LauncherConfig;
import com.launcher.config.Configuration;
import com.app.splash.ExecutableConfig;
import com.launcher.config.SplashScreenConfig;
import com.melmedor.compiler.BuildException2;
import com.launcher.core.PlaceholderResolver;

/**
 * Adds Mac values and Unix path rules to the shared placeholder resolver.
 */
public class MacPlaceholderResolver extends PlaceholderResolver {
    private boolean skipValidation;
    private LauncherConfig config;

    public MacPlaceholderResolver(LauncherConfig launcherConfig, Configuration configuration, String workDir, boolean skipValidation) {
        super(launcherConfig.getLauncher(), configuration, workDir);
        this.skipValidation = skipValidation;
        config = launcherConfig;
    }

    @Override
    protected void initValues() throws BuildException2 {
        // The base values are added first, then the Mac-specific ids.
        super.initValues();
        ExecutableConfig launcherConfiguration = launcher.getExecutable();
        SplashScreenConfig startupImageConfig = launcher.getSplashScreen();
        addValue(10001, launcherConfiguration.getDisplayName(true));
        addValue(10002, startupImageConfig.getImageFileName());
        // Booleans go through formatValue so they share the base values' textual form.
        addValue(148, formatValue(ConfigManager.getInstance().getSettings().isDebug()));
        addValue(10006, formatValue(skipValidation));
        addValue(10007, formatValue(config.isInstaller()));
    }

    @Override
    protected String normalizePath(String value) {
        // Backslashes become '/' and ';' list separators become ':': "lib\a.jar;lib\b.jar" gives
        // "lib/a.jar:lib/b.jar".
        return value.replace('\\', '/').replace(';', ':');
    }

    @Override
    protected boolean isAbsolutePath(String path) {
        // Only a leading '/' counts as absolute, so Windows drive paths are treated as relative.
        return path.startsWith("/");
    }

    @Override
    protected String resolveValue(String toResolve) {
        // The value is escaped before the base class resolves it.
        return super.resolveValue(HtmlUtils.escapeHtml(toResolve));
    }
    
}
