package com.install4j.api.beaninfo;

/**
 * What the installer does when an action fails. The ids are the ones the project file uses
 * for the failure strategy of an action.
 */
public enum FailureStrategy {
    CONTINUE(1, "Continue"),
    ASK_RETRY_QUIT(2, "Ask user whether to retry or quit"),
    ASK_RETRY_IGNORE_QUIT(3, "Ask user whether to retry, ignore or quit"),
    QUIT(4, "Quit");

    private final int id;
    private final String description;

    FailureStrategy(int id, String description) {
        this.id = id;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String toString() {
        return description;
    }
}
