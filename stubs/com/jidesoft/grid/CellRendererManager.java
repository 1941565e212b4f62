// Stand-in for JIDE Grids' com.jidesoft.grid.CellRendererManager (commercial, not served by any registry): the registry
// of table cell renderers keyed by value class and EditorContext, looked up like CellEditorManager's editors.
package com.jidesoft.grid;

import com.jidesoft.utils.CacheMap;
import javax.swing.table.TableCellRenderer;

public class CellRendererManager {
    private static final CacheMap<TableCellRenderer, EditorContext> renderers = new CacheMap<TableCellRenderer, EditorContext>(EditorContext.DEFAULT_CONTEXT);
    private static boolean defaultsRegistered;

    private CellRendererManager() {
    }

    public static void registerRenderer(Class type, TableCellRenderer renderer, EditorContext context) {
        renderers.register(type, renderer, context != null ? context : EditorContext.DEFAULT_CONTEXT);
    }

    public static void registerRenderer(Class type, TableCellRenderer renderer) {
        registerRenderer(type, renderer, EditorContext.DEFAULT_CONTEXT);
    }

    public static void unregisterRenderer(Class type, EditorContext context) {
        renderers.unregister(type, context != null ? context : EditorContext.DEFAULT_CONTEXT);
    }

    /**
     * The renderer registered for the class (or a supertype) in the context or the default context, or null.
     */
    public static TableCellRenderer getRenderer(Class type, EditorContext context) {
        if (type == null) {
            return null;
        }
        return renderers.getRegisteredObject(type, context != null ? context : EditorContext.DEFAULT_CONTEXT);
    }

    /**
     * Registers the check box renderer for booleans, once.
     */
    public static synchronized void initDefaultRenderer() {
        if (defaultsRegistered) {
            return;
        }
        defaultsRegistered = true;
        BooleanCheckBoxCellRenderer booleanRenderer = new BooleanCheckBoxCellRenderer();
        registerRenderer(Boolean.class, booleanRenderer);
        registerRenderer(boolean.class, booleanRenderer);
    }
}
