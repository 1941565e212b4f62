/*
 * Wraps an InstallationTypeConfig as a CustomIdConfig that takes the type's ID and copies its
 * name, so it can appear as a tree entry. getInstallationType returns the wrapped config for icon
 * lookup.
 */
package com.install4j.gui.views.a.tree;

import com.install4j.config.CustomIdConfig;
import com.install4j.runtime.beans.screens.installationtype.InstallationTypeConfig;

public class InstallationTypeNode extends CustomIdConfig {
    private InstallationTypeConfig installationType;

    public InstallationTypeNode(InstallationTypeConfig installationType) {
        super(null, null, installationType.getId());
        this.installationType = installationType;
        setName(installationType.getName());
    }

    public InstallationTypeConfig getInstallationType() {
        return installationType;
    }
}
