package com.install4j.runtime.beans.groups;

/**
 * Side of a tabbed pane where the tabs are shown.
 */
public enum TabPlacement {
    TOP("Top"),
    LEFT("Left"),
    BOTTOM("Bottom"),
    RIGHT("Right");

    private final String verbose;

    TabPlacement(String verbose) {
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
