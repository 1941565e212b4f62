/*
 * Configures the map editor for environment variables, naming items "environment variable",
 * titling the columns "Name" and "Value" and adding a hint about ${VARIABLE} references and path
 * separators.
 */
package com.install4j.gui.views.installer.beaninfos.customizers2;

import com.install4j.gui.views.installer.beaninfos.customizers.map.MapEditorPanel;

public class EnvironmentVariablesCustomizer extends MapEditorPanel {

    @Override
    protected String getSingularName() {
        return "environment variable";
    }

    @Override
    protected String getPluralName() {
        return "environment variables";
    }

    @Override
    protected String getKeyHeader() {
        return "Name";
    }

    @Override
    protected String getValueHeader() {
        return "Value";
    }

    @Override
    protected String getHelpText() {
        // Non-null, so the panel shows this text in a hint label under the table.
        return "Reuse previous values or values of other environment variables with the syntax ${VARIABLE}. Path separators in variable values will be adjusted at runtime.";
    }
}
