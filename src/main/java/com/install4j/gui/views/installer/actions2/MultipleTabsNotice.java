/*
 * A dismissible notice telling the user that a bean's configuration spans several tabs; dismissing
 * it turns the notice off in the user settings.
 */
package com.install4j.gui.views.installer.actions2;

import com.welneria.framework.gui.NoticePanel;
import com.install4j.config.UserSettings;
import com.install4j.config.beans.BeanType;

import java.awt.Insets;
import java.awt.event.ActionEvent;

public class MultipleTabsNotice extends NoticePanel {
    public MultipleTabsNotice(BeanType type, boolean isGroup) {
        // When isGroup is true, " group" follows the type name, giving for example "this action
        // group".
        super("There are <b>multiple tabs</b> for the configuration of this " + type.getName(false) + (isGroup ? " group" : "") + ". Please click on the tab buttons below to see all configuration options.");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        // Storing false in the user settings keeps later editors from showing the notice again.
        UserSettings.getInstance().setShowMultipleTabsNotice(false);
    }

    @Override
    protected Insets getNoticeInsets() {
    	// Only a 5-pixel bottom gap separates the notice from the content below it.
    	return new Insets(0, 0, 5, 0);
    }

}
