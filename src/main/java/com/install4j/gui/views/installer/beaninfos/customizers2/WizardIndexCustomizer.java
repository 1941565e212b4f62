/*
 * Configures the map editor for wizard index steps, with "Key" and "Step Name" column titles and a
 * hint that the keys activate the matching steps in later screens.
 */
package com.install4j.gui.views.installer.beaninfos.customizers2;

import com.install4j.gui.views.installer.beaninfos.customizers.map.MapEditorPanel;

public class WizardIndexCustomizer extends MapEditorPanel {

    @Override
    protected String getSingularName() {
        return "wizard index step";
    }

    @Override
    protected String getPluralName() {
        return "wizard index steps";
    }

    @Override
    protected String getKeyHeader() {
        return "Key";
    }

    @Override
    protected String getValueHeader() {
        return "Step Name";
    }

    @Override
    protected String getHelpText() {
        return "Use the keys in subsequent screens to activate the corresponding steps in the wizard index.";
    }
}
