package com.welneria.framework.licensing;

/**
 * What the user wants to do when the licence does not allow the program to run.
 */
public enum LicensingAnswer {
    PURCHASE("Purchase a license"),
    REQUEST_NEW_KEY("Request a new evaluation key"),
    ENTER_KEY("Enter a license key"),
    EXIT("Exit");

    private final String label;

    LicensingAnswer(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
