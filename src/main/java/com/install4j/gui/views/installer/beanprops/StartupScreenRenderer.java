/*
 * Renders screen rows in the tree. It picks one of two screen icons, appends a count of attached
 * actions such as " (2 actions)", and shows the id only for StartupScreen beans.
 */
package com.install4j.gui.views.installer.beanprops;

import com.install4j.LookAndFeelSetup;
import com.install4j.config.beans.BeanConfig;
import com.install4j.gui.views.editors.FlagSource;
import com.install4j.gui.views.installer.actions2.ActionRow;
import com.install4j.gui.views.installer.actions2.ItemRenderer;
import com.install4j.gui.views.installer.application.ScreenTreeUtil;
import com.install4j.runtime.beans.screens.StartupScreen;
import com.jidesoft.swing.StyledLabelBuilder;

import javax.swing.Icon;

public class StartupScreenRenderer extends ItemRenderer {
    public static final Icon SMALL_ICON = LookAndFeelSetup.loadIcon("screen_16.png");
    public static final Icon LARGE_ICON = LookAndFeelSetup.loadIcon("screen_24.png");

    public StartupScreenRenderer(boolean enabled, FlagSource editableModel) {
        super(enabled, editableModel);
    }

    @Override
    public Icon getIcon(boolean hasError, Object o) {
        // A true hasError selects the screen_24 icon, and false selects screen_16.
        return hasError ? LARGE_ICON : SMALL_ICON;
    }

    @Override
    protected void appendExtra(StyledLabelBuilder builder, ActionRow row, int flags) {
        // Nothing is added when flags is negative or when no actions are attached. For example,
        // three actions give " (3 actions)" and one gives " (1 action)".
        if (flags > -1) {
            int actionCount = ScreenTreeUtil.countActions(row);
            if (actionCount > 0) {
                StringBuffer sb = new StringBuffer();
                sb.append(" (");
                sb.append(actionCount);
                if (actionCount == 1) {
                    sb.append(" action");
                } else {
                    sb.append(" actions");
                }
                sb.append(")");
                builder.add(sb.toString(), 1);
            }
        }
    }

    /**
     * Only rows whose bean is a StartupScreen show their id.
     */
    @Override
    protected boolean showsId(BeanConfig screenItem) {
        return screenItem.getBean() instanceof StartupScreen;
    }
}
