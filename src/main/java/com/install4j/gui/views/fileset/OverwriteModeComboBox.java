/*
 * Combo box offering six overwrite modes in a fixed order, with a typed getter for the selection.
 */
package com.install4j.gui.views.fileset;

import com.install4j.api.context.OverwriteMode;

import javax.swing.JComboBox;

public class OverwriteModeComboBox extends JComboBox {
    public OverwriteModeComboBox() {
        // This array order is the display order; the array-backed model selects the first mode
        // initially.
        super(new Object[]{OverwriteMode.ALWAYS_ASK_EXCEPT_FOR_UPDATE,
                OverwriteMode.ALWAYS_ASK,
                OverwriteMode.IF_NEWER_OTHERWISE_ASK,
                OverwriteMode.IF_NEWER,
                OverwriteMode.ALWAYS,
                OverwriteMode.NEVER
        });
    }

    public OverwriteMode getSelectedOverwriteMode() {
        return (OverwriteMode)super.getSelectedItem();
    }

    /**
     * The typed getter calls super.getSelectedItem(), so this override does not recurse.
     */
    @Override
    public Object getSelectedItem() {
        return getSelectedOverwriteMode();
    }
}
