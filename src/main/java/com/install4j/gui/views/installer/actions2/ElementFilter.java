/*
 * Predicate over launcher configs that decides which launchers to accept.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.config.fragment.LauncherConfig;

interface ElementFilter {
    boolean accept(LauncherConfig ex);
}
