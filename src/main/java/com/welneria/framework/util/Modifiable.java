package com.welneria.framework.util;

/**
 * Told that the user has changed something it owns.
 */
public interface Modifiable {

    void markModified();
}
