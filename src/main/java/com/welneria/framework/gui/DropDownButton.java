package com.welneria.framework.gui;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * Button that opens a popup menu below itself when it is pressed. Subclasses may build the
 * menu on demand by overriding createPopupMenu(); returning null shows nothing.
 */
public class DropDownButton extends JButton {

    private final JPopupMenu popupMenu;

    public DropDownButton(Icon icon, JPopupMenu popupMenu) {
        this(null, icon, popupMenu);
    }

    public DropDownButton(String text, Icon icon, JPopupMenu popupMenu) {
        super(text, icon);
        this.popupMenu = popupMenu;
    }

    protected JPopupMenu createPopupMenu() {
        return popupMenu;
    }

    @Override
    protected void fireActionPerformed(ActionEvent e) {
        super.fireActionPerformed(e);
        JPopupMenu menu = createPopupMenu();
        if (menu != null && menu.getComponentCount() > 0) {
            menu.show(this, 0, getHeight());
        }
    }
}
