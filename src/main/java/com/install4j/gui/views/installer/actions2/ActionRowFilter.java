/*
 * Predicate over action rows, used by RowNavigator to decide which row a search stops at.
 */
package com.install4j.gui.views.installer.actions2;

public interface ActionRowFilter {
    boolean accept(ActionRow actionRow);
}
