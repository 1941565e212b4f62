package com.install4j.runtime.beans.actions.files;

/**
 * Group or trustee that Windows access rights are granted to.
 */
public enum WindowsGroup {
    SID_OR_ACCOUNT_NAME
}
