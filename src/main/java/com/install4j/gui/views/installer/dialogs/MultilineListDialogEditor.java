/*
 * Dialog editor for String[] values, shown as text with one item per line. It fills in the
 * conversion and label hooks of TextPropertyEditor. create chooses the constructor that matches
 * the panel's parent window type. setProperty takes the noun used in the label from the property's
 * editor context.
 */
package com.install4j.gui.views.installer.dialogs;

import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.Property;

import java.awt.Window;

public class MultilineListDialogEditor extends TextPropertyEditor {
    private static final String DEFAULT_ITEM_NAME = "string";

    private String itemName;

    public static MultilineListDialogEditor create(ElementConfigPanel panel) {
        Window parentWindow = panel.getParentWindow();
        // Any window that is not a BaseDialog is cast to BaseFrame, so the parent has to be one of
        // these two types.
        if (parentWindow instanceof BaseDialog) {
            return new MultilineListDialogEditor((BaseDialog)parentWindow, panel);
        } else {
            return new MultilineListDialogEditor((BaseFrame)parentWindow, panel);
        }
    }

    protected MultilineListDialogEditor(BaseDialog parentDialog, ElementConfigPanel installerContext) {
        super(parentDialog, installerContext);

        itemName = DEFAULT_ITEM_NAME;
    }

    protected MultilineListDialogEditor(BaseFrame parentDialog, ElementConfigPanel installerContext) {
        super(parentDialog, installerContext);

        itemName = DEFAULT_ITEM_NAME;
    }

    public void setProperty(Property property) {
        EditorContext editorContext = property.getEditorContext();
        if (editorContext != null) {
            String eName = editorContext.getName();
            // A non-blank context name becomes the noun in the label, for example file gives (one
            // file per line). A property without such a name keeps the name left by an earlier
            // property.
            if (eName.trim().length() > 0) {
                itemName = eName;
            }
        }
        if (itemName.trim().length() == 0) {
            itemName = DEFAULT_ITEM_NAME;
        }
        super.setProperty(property);
    }

    protected String formatLabel(Property property) {
        // Example: a display name of Paths gives Paths (one string per line):.
        return property.getDisplayName() + " (one " + itemName + " per line):";
    }

    protected Object fromText(String text) {
        // Trailing empty strings are dropped by split, so a\nb\n becomes [a, b]. That matches the
        // trailing newline toText writes, and the value survives a round trip.
        return text.split("\n");
    }

    /**
     * Example: [a, b] becomes a\nb\n, and null stays null.
     */
    protected String toText(Object object) {
        String[] strings = ((String[]) object);
        if (strings == null) {
            return null;
        }
        else {
            StringBuilder b = new StringBuilder();
            for (String s : strings) {
                b.append(s);
                b.append('\n');
            }
            return b.toString();
        }
    }


}
