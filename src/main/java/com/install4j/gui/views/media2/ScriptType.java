/*
 * Four kinds of install and uninstall scripts, each with a form label, a title, and a phrase
 * saying when the script runs relative to the installation or uninstallation.
 */
package com.install4j.gui.views.media2;

public enum ScriptType {
    PRE_INSTALL("Optional pre-install script", "Pre-install script", "before the installation"),
    POST_INSTALL("Optional post-install script", "Post-install script", "after the installation"),
    PRE_UNINSTALL("Optional pre-uninstall script", "Pre-uninstall script", "before the uninstallation"),
    POST_UNINSTALL("Optional post-uninstall script", "Post-uninstall script", "after the uninstallation");

    private String label;
    private String title;
    /**
     * Short timing phrase, e.g. PRE_INSTALL holds before the installation.
     */
    private String timing;

    ScriptType(String label, String title, String timing) {
        this.label = label;
        this.title = title;
        this.timing = timing;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public String getTiming() {
        return timing;
    }
}
