/*
 * Supplies the flag that the component tree renderer in the HTML report asks for, returning the
 * export options' print-ids setting on every call.
 */
package com.install4j.config;

import com.install4j.gui.ExportOptions;
import com.install4j.gui.views.editors.FlagSource;

class ComponentTreeFilter implements FlagSource {
    final ExportOptions context;
    final DistributionFiles files;


    ComponentTreeFilter(DistributionFiles files, ExportOptions context) {
        this.files = files;
        this.context = context;
    }

    @Override
    public boolean getFlag() {
        return this.context.isPrintIds();
    }
}
