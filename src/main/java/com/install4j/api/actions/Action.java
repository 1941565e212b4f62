package com.install4j.api.actions;

import com.install4j.api.beans.Bean;

/**
 * An action of an installer or uninstaller.
 */
public interface Action extends Bean {
}
