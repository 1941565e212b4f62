package com.welneria.framework.gui;

/**
 * The buttons a confirmation or choice dialog can offer, and the answer it returns.
 */
public enum DialogOption {
    YES("Yes"),
    NO("No"),
    CANCEL("Cancel"),
    CONTINUE("Continue"),
    THIS_WINDOW("This Window"),
    NEW_WINDOW("New Window");

    private final String text;

    DialogOption(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * True for the answers that go ahead with the asked operation.
     */
    public boolean isYes() {
        return this == YES || this == CONTINUE;
    }

    @Override
    public String toString() {
        return text;
    }
}
