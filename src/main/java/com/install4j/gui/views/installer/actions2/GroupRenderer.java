/*
 * Renders group rows with a group icon and, in real columns, appends a count of the contained
 * items of the group's own type.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.LookAndFeelSetup;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.GroupConfig;
import com.install4j.gui.views.editors.FlagSource;
import com.jidesoft.swing.StyledLabelBuilder;

import javax.swing.Icon;

public class GroupRenderer extends ItemRenderer {
    public static final Icon smallIcon = LookAndFeelSetup.loadIcon("group_16.png");
    public static final Icon largeIcon = LookAndFeelSetup.loadIcon("group_24.png");

    public GroupRenderer(boolean defaultIcon, FlagSource flagSource) {
        super(defaultIcon, flagSource);
    }

    @Override
    public Icon getIcon(boolean showChildren, Object userObject) {
        // The 24-pixel icon is used when children are shown, the 16-pixel icon otherwise.
        return showChildren ? largeIcon : smallIcon;
    }

    @Override
    protected void appendExtra(StyledLabelBuilder builder, ActionRow row, int colIndex) {
        // A negative column index gets no suffix.
        if (colIndex > -1) {
            BeanType actionType = ((GroupConfig) row.getAction()).getType();
            // A count of zero adds nothing; a count of 3 with type T yields " (3 " plus T's plural
            // name plus ")", and a count of 1 uses the singular name.
            int count = RowUtils.countActions(row, actionType);
            if (count > 0) {
                StringBuffer extra = new StringBuffer();
                extra.append(" (").append(count).append(" ").append(actionType.getName(count > 1)).append(")");
                builder.add(extra.toString(), 1);
            }
        }
    }

}
