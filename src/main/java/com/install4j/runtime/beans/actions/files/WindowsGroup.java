package com.install4j.runtime.beans.actions.files;

/**
 * Group or trustee that Windows access rights are granted to.
 */
public enum WindowsGroup {
    EVERYONE("Everyone"),
    USERS("Users"),
    POWER_USERS("Power users"),
    ADMINISTRATORS("Administrators"),
    AUTHENTICATED_USERS("Authenticated users"),
    SID_OR_ACCOUNT_NAME("SID or account name");

    private final String verbose;

    WindowsGroup(String verbose) {
        this.verbose = verbose;
    }

    @Override
    public String toString() {
        return verbose;
    }
}
