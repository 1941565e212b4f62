/*
 * Renders a merged-project link as a styled label, taking either a tree row or the link bean
 * itself. A link with a target shows "Link to" and the target in blue, plus an optional bold count
 * of elements under the target row and the serialized id when the shared flag is on. Non-local
 * links also name their merged project. A link with no target, or an unrecognized value, renders
 * as a red "Broken link" with an error icon. A non-blank link name is placed before the text, and
 * the rest is wrapped in brackets.
 */
package com.install4j.gui.views.installer.application;

import com.welneria.framework.gui.render.AbstractStyledRenderer;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.MergedProjectLink;
import com.install4j.config.settings.MergeProject;
import com.install4j.gui.views.editors.FlagSource;
import com.install4j.gui.views.installer.actions2.ActionRow;
import com.install4j.gui.views.installer.actions2.ItemRenderer;
import com.install4j.gui.views.installer.actions2.RowUtils;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JTable;

public class LinkCellRenderer extends AbstractStyledRenderer {

    /**
     * Icons shared with other code; the size is picked on each call from useLargeIcon.
     */
    public static final Icon LINK_ICON_SMALL = LookAndFeelSetup.loadIcon("link_16.png");
    public static final Icon LINK_ICON_LARGE = LookAndFeelSetup.loadIcon("link_24.png");

    private final static Color LINK_COLOR = new Color(0, 0, 192);

    /**
     * Shared flag source; while its flag is set, the link's serialized id is appended in gray.
     */
    private FlagSource options;

    private boolean useLargeIcon;

    public LinkCellRenderer(boolean useLargeIcon, FlagSource options) {
        this.useLargeIcon = useLargeIcon;
        this.options = options;
    }

    public void setUseLargeIcon(boolean useLargeIcon) {
        this.useLargeIcon = useLargeIcon;
    }

    @Override
    protected void customizeStyledLabel(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
        // One renderer instance draws many cells, so style ranges from the previous cell are
        // removed before a new label is built.
        clearStyleRanges();
        StyledLabelBuilder builder = new StyledLabelBuilder();
        ActionRow node = null;
        MergedProjectLink link = null;
        Icon icon = null;
        if (value instanceof ActionRow) {
            node = (ActionRow) value;
            // Precondition: a row passed here must hold a MergedProjectLink, otherwise the cast
            // throws ClassCastException.
            link = (MergedProjectLink) node.getAction();
        } else if (value instanceof BeanConfig) {
            link = (MergedProjectLink) value;
        }

        if (link != null) {
            String linkName = link.getName(false);
            if (linkName.trim().length() > 0) {
                builder.add(linkName);
                builder.add(" [");
            }
        }

        if (link != null && link.getTarget() != null) {
            BeanConfig target = link.getTarget();
            // The returned id is used below to find the target's row in the same tree.
            String targetId = link.initializeBean();
            BeanType type = link.getType();

            builder.add("Link to ");
            int actionCount = 0;
            // Counting only happens for a real tree row; a bare BeanConfig value, or row -1,
            // leaves the count at 0.
            if (row > -1 && node != null) {
                ActionRow targetNode = ScreenTreeUtil.findNodeFromParent(targetId, node);
                if (targetNode != null) {
                    actionCount = RowUtils.countActions(targetNode, type);
                }
            }
            builder.add(target.toString(), LINK_COLOR);
            // The suffix appears only for a count above one: with 3 matching elements under the
            // target row it reads " (3 " plus the type's name and ")"; counts of 0 or 1 add
            // nothing.
            if (actionCount > 1 && node != null) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(" (");
                buffer.append(actionCount);
                buffer.append(" ");
                buffer.append(type.getName(actionCount > 1));
                buffer.append(")");
                builder.add(buffer.toString(), Font.BOLD, LINK_COLOR);
            }
            setEnabled(link.isEnabled());
            icon = useLargeIcon ? LINK_ICON_LARGE : LINK_ICON_SMALL;
            if (this.options.getFlag()) {
                builder.add(" [ID " + link.serializeBean() + "]", FlagSource.GRAY);
            }
            // Local links point inside this project and get no suffix; when findMergedProject
            // returns null the text ends with "in missing project".
            if (!link.isLocal()) {
                MergeProject mergedProject = link.findMergedProject();
                if (mergedProject != null) {
                    builder.add(" in project \"");
                    builder.add(mergedProject.getName(false));
                    builder.add("\"");
                } else {
                    builder.add(" in missing project");
                }
            }
        } else {
            // Enabled is set explicitly because the previous cell may have left the shared
            // renderer disabled.
            setEnabled(true);
            builder.add("Broken link", Color.RED);
            icon = useLargeIcon ? ItemRenderer.ERROR_ICON_24 : ItemRenderer.ERROR_ICON_16;
        }

        // Closes the bracket opened after the name, using the same non-blank test so the two stay
        // paired.
        if (link != null && link.getName(false).trim().length() > 0) {
            builder.add("]");
        }

        builder.configure(this);
        setIcon(icon);
    }


}
