/*
 * Renders each application config in a list or combo as the default label plus an icon that
 * RowRenderers picks for that config.
 */
package com.install4j.gui.views.variables.predefined;

import com.install4j.config.beans.ApplicationConfig;
import com.install4j.gui.views.installer.application.RowRenderers;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class ConfigCellRenderer extends DefaultListCellRenderer {
    final PredefinedVariableDialog dialog;

    ConfigCellRenderer(PredefinedVariableDialog dialog1) {
        dialog = dialog1;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The superclass call sets text, colors and the selection look first, so setIcon only adds
        // the icon; each non-null value must be an ApplicationConfig.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        setIcon(RowRenderers.getIcon((ApplicationConfig) value));
        return this;
    }
}
