/*
 * Row filter that accepts every component config, whatever its state.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.config.components.Component2;

final class AlwaysTrueFilter implements RowFilter {
    @Override
    public boolean accept(Component2 config) {
        return true;
    }
}
