/*
 * Combo box offering five uninstall modes in a fixed order, with a typed getter for the selection.
 */
package com.install4j.gui.views.fileset;

import com.install4j.api.context.UninstallMode;

import javax.swing.JComboBox;

public class UninstallModeComboBox extends JComboBox {
    public UninstallModeComboBox() {
        // This array order is the display order; the array-backed model selects the first mode
        // initially.
        super(new Object[]{UninstallMode.IF_CREATED,
                UninstallMode.ALWAYS,
                UninstallMode.NEVER,
                UninstallMode.IF_CREATED_BUT_NOT_FOR_UPDATE,
                UninstallMode.ALWAYS_BUT_NOT_FOR_UPDATE
        });
    }

    public UninstallMode getSelectedUninstallMode() {
        return (UninstallMode)super.getSelectedItem();
    }

    /**
     * The typed getter calls super.getSelectedItem(), so this override does not recurse.
     */
    @Override
    public Object getSelectedItem() {
        return getSelectedUninstallMode();
    }
}
