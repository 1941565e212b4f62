/*
 * Accepts a launcher only when the mode read through its nested executable configurations equals
 * ExecutableMode.SERVICE; every other mode is rejected.
 */
package com.install4j.gui.views.installer.actions2;

import com.app.splash.ExecutableMode;
import com.install4j.config.fragment.LauncherConfig;

final class ServiceFilter implements ElementFilter {
    @Override
    public boolean accept(LauncherConfig launcherConfig) {
        return launcherConfig.getExecutableConfig().getExecutableConfig().getExecutableMode() == ExecutableMode.SERVICE;
    }
}
