package com.welneria.framework.util;

/**
 * Told that something it shows or depends on has changed, so it can update itself.
 */
public interface Refreshable {

    void refresh();
}
