/*
 * Extends the map-entry table model with Key and Value columns for attributes. Every row uses one
 * shared editor context, under which String cells get their editors from
 * AttributeValueEditorFactory.
 */
package com.install4j.gui.views.installer.updates;

import com.app.gui.fields.FieldDecorator;
import com.welneria.framework.util.Refreshable;
import com.install4j.gui.views.installer.beaninfos.customizers.map.MapEntryTableModel;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.EditorContext;

public class AttributeTable2 extends MapEntryTableModel {

    /**
     * Read by AttributeValueEditorFactory each time it builds an editor.
     */
    public FieldDecorator attributes;
    private static final EditorContext editorContext = new EditorContext("attributeKeyAndValue");

    public AttributeTable2(Refreshable refreshable, FieldDecorator editable) {
        super(refreshable, "attribute", "attributes", "Key", "Value");
        attributes = editable;
    }

    @Override
    protected void initRenderers() {
        super.initRenderers();
        CellEditorManager.registerEditor(String.class, new AttributeValueEditorFactory(this), editorContext);
    }

    @Override
    public EditorContext getEditorContext(int row) {
        return editorContext;
    }
}
