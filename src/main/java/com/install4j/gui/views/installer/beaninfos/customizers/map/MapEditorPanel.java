/*
 * Edits a map-valued bean property as a two-column table of string keys and values. setValue
 * copies every map entry into a list of MapEntry objects and hands that list to the table; ok
 * flushes any open cell edit, clears the same map object and refills it from the table, so the
 * caller's map is changed in place. The table is only created in initModel, which the base class
 * runs from setParentWindow, so that call must come before setValue. Subclasses supply item names,
 * column headers and optional help text through the protected hooks.
 */
package com.install4j.gui.views.installer.beaninfos.customizers.map;

import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.util.Refreshable;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.customizers2.AbstractBeanCustomizer;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;

/**
 * Passes itself to the table as the Refreshable owner, so every table change reaches the inherited
 * refresh and marks the customizer modified.
 */
public class MapEditorPanel extends AbstractBeanCustomizer implements Refreshable {
    private MapEntryTableModel table;
    private Map map;

    @Override
    public void setValue(Object value, Bean bean) {
        super.setValue(value, bean);
        setMap(value);

        // The list built here becomes the table's entries list, which collectEntries later clears
        // and refills before ok reads it.
        List entries = new ArrayList<MapEntry>(map.size());
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry o = (Map.Entry)iterator.next();
            // Keys and values are cast to String, so the map must hold only strings or the cast
            // throws ClassCastException.
            entries.add(new MapEntry((String)o.getKey(), (String)o.getValue()));
        }
        table.setEntries(entries);
    }

    private void setMap(Object map) {
        this.map = (Map)map;
    }

    @Override
    protected void initModel() {
        super.initModel();
        // The hooks are read once here, so a subclass override takes effect only if it returns a
        // fixed value by the time setParentWindow runs.
        table = new MapEntryTableModel(this, getSingularName(), getPluralName(), getKeyHeader(), getValueHeader());
    }

    protected String getSingularName() {
        return null;
    }

    protected String getPluralName() {
        return null;
    }

    protected String getKeyHeader() {
        return "key";
    }

    protected String getValueHeader() {
        return "value";
    }

    /**
     * Null means no hint label is added below the table.
     */
    protected String getHelpText() {
        return null;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(new BorderLayout());
        add(table, BorderLayout.CENTER);
        String helpText = getHelpText();
        if (helpText != null) {
            final HintLabel hintLabel = new HintLabel(helpText);
            hintLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
            add(hintLabel, BorderLayout.SOUTH);
        }
    }

    @Override
    public boolean ok() {
        // Must run before the map is cleared, because it ends any cell edit and rebuilds the
        // entries list from the current rows, including rows added or removed.
        table.collectEntries();
        map.clear();
        for (Iterator iterator = table.getEntries().iterator(); iterator.hasNext();) {
            MapEntry o = (MapEntry)iterator.next();
            // Two entries with the same key leave only the later value, though key validation
            // keeps duplicates out of the table.
            map.put(o.getKey(), o.getValue());
        }
        return true;
    }
}
