package com.welneria.framework.gui.navigation;

/**
 * Direction for stepping through rows or search hits.
 */
public enum NavigationDirection {
    NEXT,
    PREVIOUS
}
