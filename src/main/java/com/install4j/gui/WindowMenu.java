/*
 * The Window menu of one frame. It holds two fixed cycle actions with F2/F3 shortcuts, plus a list
 * of all registered windows. WindowMenuListener adds that list each time the popup opens and
 * removes it when the popup closes. Cycling starts disabled until the registry enables it.
 */
package com.install4j.gui;

import com.welneria.framework.gui.ExtendedMenu;

import java.awt.event.KeyEvent;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

public class WindowMenu extends ExtendedMenu {
    /**
     * Read once when the class loads; Integer.getInteger falls back to 60 when the system property
     * is unset or is not an integer.
     */
    public final static Integer WINDOW_LIST_MAX_FILE_LENGTH =
            Integer.getInteger("install4j.windowListMaxFileLength", 60);

    CycleWindowAction nextAction;
    CycleWindowAction previousAction;
    private int baseItemCount;
    MainFrame owner;

    public WindowMenu(MainFrame owner) {
        super("Window");
        this.owner = owner;

        nextAction = new CycleWindowAction(this, "Cycle To Next Window");
        previousAction = new CycleWindowAction(this, "Cycle To Previous Window");

        setCyclingEnabled(false);
        setMnemonic('W');
        add(previousAction).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, ExtendedMenu.MENU_SHORTCUT_MASK));
        add(nextAction).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, ExtendedMenu.MENU_SHORTCUT_MASK));

        // Items at or after this index form the temporary window list, so removeWindowItems
        // deletes from here on, including the separator.
        baseItemCount = getPopupMenu().getComponentCount();

        getPopupMenu().addPopupMenuListener(new WindowMenuListener(this));
    }

    public void setCyclingEnabled(boolean enable) {
        nextAction.setEnabled(enable);
        previousAction.setEnabled(enable);
    }

    final void addWindowItems() {
        addSeparator();
        for (Iterator iterator = WindowRegistry.getWindows().iterator(); iterator.hasNext();) {
            MainFrame frame = (MainFrame) iterator.next();
            SelectWindowAction swa = new SelectWindowAction(this, frame);
            JRadioButtonMenuItem mi = new JRadioButtonMenuItem(swa);
            // Only the item for the menu's own frame is marked as selected.
            mi.setSelected(frame == owner);
            add(mi);
        }
    }

    final void removeWindowItems() {
        JPopupMenu popupMenu = getPopupMenu();
        // Removes items from the end, so the remaining indices stay valid.
        for (int i = popupMenu.getComponentCount()-1; i >= baseItemCount; i--) {
            popupMenu.remove(i);
        }
    }
}
