// Stand-in for JIDE Grids' com.jidesoft.grid.CellEditorManager (commercial, not served by any registry): the registry of
// cell editor factories keyed by value class and EditorContext. A lookup tries the class, then its supertypes, and falls
// back to the default context.
package com.jidesoft.grid;

import com.jidesoft.utils.CacheMap;
import java.awt.Font;
import java.util.Date;
import javax.swing.CellEditor;

public class CellEditorManager {
    private static final CacheMap<CellEditorFactory, EditorContext> editors = new CacheMap<CellEditorFactory, EditorContext>(EditorContext.DEFAULT_CONTEXT);
    private static boolean defaultsRegistered;

    private CellEditorManager() {
    }

    public static void registerEditor(Class type, CellEditorFactory factory, EditorContext context) {
        editors.register(type, factory, context != null ? context : EditorContext.DEFAULT_CONTEXT);
    }

    public static void registerEditor(Class type, CellEditorFactory factory) {
        registerEditor(type, factory, EditorContext.DEFAULT_CONTEXT);
    }

    public static void unregisterEditor(Class type, EditorContext context) {
        editors.unregister(type, context != null ? context : EditorContext.DEFAULT_CONTEXT);
    }

    private static CellEditorFactory getEditorFactory(Class type, EditorContext context) {
        if (type == null) {
            return null;
        }
        CellEditorFactory factory = editors.getRegisteredObject(type, context != null ? context : EditorContext.DEFAULT_CONTEXT);
        // CacheMap takes a context with the default context's name for the default context and skips its fallback
        return factory != null ? factory : editors.getRegisteredObject(type, EditorContext.DEFAULT_CONTEXT);
    }

    /**
     * A new editor from the registered factory, or null when none fits.
     */
    public static CellEditor getEditor(Class type, EditorContext context) {
        CellEditorFactory factory = getEditorFactory(type, context);
        return factory == null ? null : factory.create();
    }

    /**
     * Registers the editors for strings, numbers, booleans, dates and fonts, once.
     */
    public static synchronized void initDefaultEditor() {
        if (defaultsRegistered) {
            return;
        }
        defaultsRegistered = true;
        Class[] textTypes = {String.class, Integer.class, int.class, Long.class, long.class, Short.class, short.class,
                Byte.class, byte.class, Double.class, double.class, Float.class, float.class};
        for (int i = 0; i < textTypes.length; i++) {
            final Class type = textTypes[i];
            registerEditor(type, new CellEditorFactory() {
                public CellEditor create() {
                    return new TextFieldCellEditor(type);
                }
            });
        }
        CellEditorFactory booleanFactory = new CellEditorFactory() {
            public CellEditor create() {
                return new BooleanCheckBoxCellEditor();
            }
        };
        registerEditor(Boolean.class, booleanFactory);
        registerEditor(boolean.class, booleanFactory);
        CellEditorFactory dateFactory = new CellEditorFactory() {
            public CellEditor create() {
                return new DateCellEditor();
            }
        };
        registerEditor(Date.class, dateFactory);
        registerEditor(Date.class, dateFactory, DateCellEditor.DATETIME_CONTEXT);
        registerEditor(Font.class, new CellEditorFactory() {
            public CellEditor create() {
                return new FontCellEditor();
            }
        });
    }
}
