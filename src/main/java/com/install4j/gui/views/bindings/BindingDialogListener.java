/*
 * Callbacks from BindingSelectionPanel to its hosting dialog.
 */
package com.install4j.gui.views.bindings;

public interface BindingDialogListener {

    void onItemActivated();

    void updateState();
}
