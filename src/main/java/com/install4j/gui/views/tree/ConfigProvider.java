/*
 * Single-method interface for objects that can supply a CustomIdConfig.
 */
package com.install4j.gui.views.tree;

import com.install4j.config.CustomIdConfig;

public interface ConfigProvider {

    CustomIdConfig getConfig();
}
