package com.install4j.runtime.beans.screens.installationtype;

/**
 * Which components an installation type selects.
 */
public enum ComponentsSelectionType {
    ALL,
    DEFAULT,
    SPECIFIC
}
