/*
 * Row filter that accepts only component configs that report themselves downloadable.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.config.components.Component2;

final class ConfigElementFilter implements RowFilter {
    @Override
    public boolean accept(Component2 config) {
        return config.isDownloadable();
    }
}
