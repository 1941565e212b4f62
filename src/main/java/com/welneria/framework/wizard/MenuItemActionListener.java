/*
 * Passes the action command of a chosen popup menu item to the wizard reached through the
 * populator's controller, which performs it.
 */
package com.welneria.framework.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuItemActionListener implements ActionListener {

	final PopupMenuPopulator owner;
	
	MenuItemActionListener(PopupMenuPopulator owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) {
		owner.owner.getWizard().performCommand(ev.getActionCommand());
	}

}
