/*
 * Launcher filter that rejects only non-external launchers whose executable mode is SERVICE.
 * External launchers pass without their mode being read.
 */
package com.install4j.gui.views.installer.actions2;

import com.app.splash.ExecutableMode;
import com.install4j.config.fragment.LauncherConfig;

final class ServiceElementFilter implements ElementFilter {
    @Override
    public boolean accept(LauncherConfig ex) {
        return ex.isExternal() || ex.getExecutableConfig().getExecutableConfig().getExecutableMode() != ExecutableMode.SERVICE;
    }
}
