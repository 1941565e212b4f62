/*
 * Enumerates what can trigger an action: accelerator, button or mouse.
 */
package com.install4j.gui.views.tree;

public enum TriggerType {

    ACCELERATOR,
    BUTTON,
    MOUSE
}
