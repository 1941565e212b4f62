/*
 * A menu of recently opened project files. refreshItems rebuilds its items from the recent-file
 * list in the user settings. The menu listens to every item: a click either opens the file named
 * by the item's text in the owning frame or clears the stored list.
 */
package com.install4j.gui;

import com.install4j.LookAndFeelSetup;
import com.install4j.config.UserSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class ReopenMenu extends JMenu implements ActionListener {
    private final static String CLEAR_LIST_COMMAND = "clearList";

    private MainFrame owner;

    public ReopenMenu(MainFrame owner) {
        this.owner = owner;
        setText("Reopen");
        setIcon(LookAndFeelSetup.MENU_ICON);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The clear item is recognised by its explicit action command; file items are handled
        // through their label text. Clearing only changes the stored list, and the shown items
        // change only when refreshItems runs again.
        if (e.getActionCommand().equals(CLEAR_LIST_COMMAND)) {
            UserSettings.getInstance().clearRecentFiles();
        } else {
            String fileName = ((JMenuItem) e.getSource()).getText();
            owner.openProject(fileName);
        }
    }

    public void refreshItems() {
        removeAll();
        List reopenHistory = UserSettings.getInstance().getRecentFiles();
        if (reopenHistory.size() > 0) {
            for (Iterator iterator = reopenHistory.iterator(); iterator.hasNext();) {
                String reopenEntry = (String) iterator.next();
                JMenuItem item = new JMenuItem(reopenEntry);
                item.addActionListener(this);
                add(item);
            }
            addSeparator();
            JMenuItem item = new JMenuItem("Clear List");
            item.setActionCommand(CLEAR_LIST_COMMAND);
            item.addActionListener(this);
            add(item);
        } else {
            // With no history, a single disabled placeholder is shown and no Clear List item is
            // offered.
            JMenuItem item = new JMenuItem("(Empty)");
            item.setEnabled(false);
            add(item);
        }
    }
}
