/*
 * Fills a popup menu the first time it is about to show, adding one item for each sibling wizard
 * node of menuKey. Each item carries that node's action command, and all of them share one
 * MenuItemActionListener that passes the command back to the wizard.
 */
package com.welneria.framework.wizard;

import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupMenuPopulator implements PopupMenuListener {

	final WizardController owner;
	final String menuKey;
	final JPopupMenu menu;
	private boolean populated;
	
	PopupMenuPopulator(WizardController owner, String menuKey, JPopupMenu menu) {
		this.owner = owner;
		this.menuKey = menuKey;
		this.menu = menu;
		populated = false;
	}
	
	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		// Items are added only once, so later openings reuse them and do not pick up siblings that
		// change afterwards.
		if (populated) return;
		MenuItemActionListener itemActionListener = new MenuItemActionListener(this);
		
		for (WizardNode sibling : (List<WizardNode>) owner.getWizard().getSiblingNodes(menuKey)) {
			JMenuItem item = new JMenuItem(sibling.getDisplayName());
			item.setActionCommand(sibling.getActionCommand());
			item.addActionListener(itemActionListener);
			menu.add(item);
		}
		
		populated = true; // don't repopulate next time
	}
	
	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		// ignore
	}
	
	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		// ignore
	}

}
