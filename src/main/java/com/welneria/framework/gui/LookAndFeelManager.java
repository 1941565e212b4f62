package com.welneria.framework.gui;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Registers look and feels with the UIManager before they are set.
 */
public class LookAndFeelManager {

    /**
     * Adds the look and feel to the installed look and feels of the UIManager unless it is
     * there already, so that it can be listed and set by class name.
     */
    public static void install(LookAndFeel lookAndFeel) {
        String className = lookAndFeel.getClass().getName();
        for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
            if (info.getClassName().equals(className)) {
                return;
            }
        }
        UIManager.installLookAndFeel(lookAndFeel.getName(), className);
    }

    private LookAndFeelManager() {
    }
}
