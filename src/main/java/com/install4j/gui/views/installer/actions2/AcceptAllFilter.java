/*
 * ElementFilter whose accept returns true for every launcher configuration, so nothing is
 * excluded.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.config.fragment.LauncherConfig;

final class AcceptAllFilter implements ElementFilter {
    @Override
    public boolean accept(LauncherConfig launcherConfig) {
        return true;
    }
}
