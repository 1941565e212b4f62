/*
 * Single-selection list dialog, 600 by 400, that lists system messages for the user to pick one to
 * override; its help comes from the languages help key.
 */
package com.install4j.gui.views.installer.message;

import com.welneria.framework.gui.ListSelectionDialog;
import com.welneria.framework.gui.BaseFrame;

public class MessageSelectionDialog extends ListSelectionDialog {
    private static final String LANGUAGES_KEY = "install4j.steps.general.languages";
    private static final int WIDTH = 600;
    private static final int HEIGHT = 400;

    public MessageSelectionDialog(BaseFrame parent) {
        super(parent, null, "Select System Message To Override", "System messages:", WIDTH, HEIGHT);
    }

    @Override
    protected String getHelpId() {
        return LANGUAGES_KEY;
    }

    @Override
    protected void configureList() {
        super.configureList();
        // Must run after super.configureList() so this renderer is the one left installed.
        getList().setCellRenderer(new MessageCellRenderer());
    }

    @Override
    protected boolean isMultiSelect() {
        // Single selection matches MessageEditor, which reads exactly one value through
        // getSelectedValue.
        return false;
    }

}
