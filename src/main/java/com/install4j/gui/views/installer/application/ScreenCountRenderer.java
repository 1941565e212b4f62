/*
 * Tree-row renderer for application entries that shows a 16 or 24 pixel icon depending on the
 * requested size and appends a bold screen count after the row's label.
 */
package com.install4j.gui.views.installer.application;

import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.editors.FlagSource;
import com.install4j.gui.views.installer.actions2.ActionRow;
import com.install4j.gui.views.installer.actions2.ItemRenderer;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Font;

import javax.swing.Icon;

public class ScreenCountRenderer extends ItemRenderer {
    public static final Icon icon16 = LookAndFeelSetup.loadIcon("application_16.png");
    public static final Icon icon24 = LookAndFeelSetup.loadIcon("application_24.png");

    public ScreenCountRenderer(boolean warningSupport, FlagSource flagSource) {
        super(warningSupport, flagSource);
    }

    @Override
    public Icon getIcon(boolean large, Object obj) {
        return large ? icon24 : icon16;
    }

    @Override
    protected void appendExtra(StyledLabelBuilder styledLabelBuilder, ActionRow actionRow, int flags) {
        // A negative flags value skips the count altogether.
        if (flags > -1) {
            int count = ScreenTreeUtil.countScreens(actionRow);
            // Zero screens adds nothing; a count of 1 appends " (1 screen)" and a count of 3
            // appends " (3 screens)", in bold.
            if (count > 0) {
                StringBuffer buf = new StringBuffer();
                buf.append(" (");
                buf.append(count);
                if (count == 1) {
                    buf.append(" screen");
                } else {
                    buf.append(" screens");
                }
                buf.append(")");
                styledLabelBuilder.add(buf.toString(), Font.BOLD);
            }
        }
    }
}
