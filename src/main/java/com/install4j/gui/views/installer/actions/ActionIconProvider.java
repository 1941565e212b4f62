/*
 * Supplies the action icon for an item renderer: both sizes are loaded once at class
 * initialization, and getIcon picks one by the size flag alone, ignoring the element.
 */
package com.install4j.gui.views.installer.actions;

import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.editors.FlagSource;
import com.install4j.gui.views.installer.actions2.ItemRenderer;

import javax.swing.Icon;

public class ActionIconProvider extends ItemRenderer {

    public static final Icon smallIcon = LookAndFeelSetup.loadIcon("action_16.png");
    public static final Icon largeIcon = LookAndFeelSetup.loadIcon("action_24.png");

    public ActionIconProvider(boolean useLargeImages, FlagSource formComponent) {
        super(useLargeImages, formComponent);
    }

    @Override
    public Icon getIcon(boolean useLargeImages, Object element) {
        return useLargeImages ? largeIcon : smallIcon;
    }

}
