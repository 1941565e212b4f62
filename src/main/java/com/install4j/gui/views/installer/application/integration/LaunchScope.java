/*
 * Two scopes for the launcher radio buttons; toString supplies the label shown.
 */
package com.install4j.gui.views.installer.application.integration;

enum LaunchScope {
    ALL("All launchers"),
    SELECTED("Selected launchers:");

    private String label;

    LaunchScope(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
