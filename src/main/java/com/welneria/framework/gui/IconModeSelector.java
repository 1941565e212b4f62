package com.welneria.framework.gui;

import com.welneria.framework.util.IconMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * Context menu of a toolbar for choosing its icon mode. Subclasses read and store the mode;
 * a choice is also applied to the buttons of the toolbar's group (see ToolbarIcons).
 */
public abstract class IconModeSelector extends JPopupMenu implements ActionListener {

    private static final String MODE_PROPERTY = "iconMode";

    private final ButtonGroup buttonGroup = new ButtonGroup();

    protected IconModeSelector() {
        for (IconMode mode : IconMode.values()) {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(mode.toString());
            item.putClientProperty(MODE_PROPERTY, mode);
            item.addActionListener(this);
            buttonGroup.add(item);
            add(item);
        }
    }

    protected abstract IconMode getIconMode();

    protected abstract void applyIconMode(IconMode mode);

    /**
     * The ToolbarIcons group of the toolbar; null for the main window.
     */
    protected String getIconGroup() {
        return null;
    }

    /**
     * Shows this menu on the popup trigger over the toolbar.
     */
    public void install(JComponent toolBar) {
        toolBar.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                maybeShow(e);
            }

            public void mouseReleased(MouseEvent e) {
                maybeShow(e);
            }
        });
    }

    private void maybeShow(MouseEvent e) {
        if (e.isPopupTrigger()) {
            IconMode current = getIconMode();
            for (int i = 0; i < getComponentCount(); i++) {
                if (getComponent(i) instanceof JRadioButtonMenuItem) {
                    JRadioButtonMenuItem item = (JRadioButtonMenuItem) getComponent(i);
                    item.setSelected(item.getClientProperty(MODE_PROPERTY) == current);
                }
            }
            show(e.getComponent(), e.getX(), e.getY());
        }
    }

    public void actionPerformed(ActionEvent e) {
        IconMode mode = (IconMode) ((JComponent) e.getSource()).getClientProperty(MODE_PROPERTY);
        if (mode != null && mode != getIconMode()) {
            applyIconMode(mode);
            ToolbarIcons.setIconMode(getIconGroup(), mode);
            ToolbarIcons.refresh(getIconGroup());
        }
    }
}
