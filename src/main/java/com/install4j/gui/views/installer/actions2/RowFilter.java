/*
 * Predicate over component configs, implemented by AlwaysTrueFilter and ConfigElementFilter.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.config.components.Component2;

interface RowFilter {
    boolean accept(Component2 config);
}
