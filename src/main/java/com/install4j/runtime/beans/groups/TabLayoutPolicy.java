package com.install4j.runtime.beans.groups;

/**
 * What a tabbed pane does when its tabs do not fit into one run.
 */
public enum TabLayoutPolicy {
    WRAP("Wrap tabs"),
    SCROLL("Scroll tabs");

    private final String verbose;

    TabLayoutPolicy(String verbose) {
        this.verbose = verbose;
    }

    public String getVerbose() {
        return verbose;
    }

    @Override
    public String toString() {
        return verbose;
    }
}
