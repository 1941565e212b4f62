/*
 * Common accessor for tree nodes that carry a Root configuration object.
 */
package com.install4j.gui.views.a.nodes;

import com.install4j.config.files.Root;

public interface ConfigHolder {
    Root getConfig();
}
