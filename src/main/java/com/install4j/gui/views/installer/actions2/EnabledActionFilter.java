/*
 * Action row filter that accepts rows whose action reports isCommentSet as true.
 */
package com.install4j.gui.views.installer.actions2;

final class EnabledActionFilter implements ActionRowFilter {
    @Override
    public boolean accept(ActionRow actionRow) {
        return actionRow.getAction().isCommentSet();
    }
}
