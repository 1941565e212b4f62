/*
 * Renders each search sequence list entry as an icon plus JIDE styled text, choosing the icon and
 * wording by the entry's location type and showing any other value as a red "unknown entry".
 */
package com.melmedor.wizard.dialogs.searchsequence;

import com.melmedor.MelmedorApplication;
import com.melmedor.MelmedorResources;
import com.welneria.framework.gui.StyledLabelUtil;
import com.torsara.config.DirectoryLocation;
import com.torsara.config.EnvVarLocation;
import com.torsara.config.RegistryLocation;
import com.jidesoft.list.StyledListCellRenderer;
import com.jidesoft.swing.StyledLabelBuilder;

import javax.swing.Icon;
import javax.swing.JList;

public class SearchSequenceCellRenderer extends StyledListCellRenderer {

    @Override
    protected void customizeStyledLabel(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The background is painted only for the selected row.
        setOpaque(isSelected);

        Icon icon = MelmedorResources.EMPTY_ICON;
        String text = null;
        String subText = null;

        if (value instanceof RegistryLocation) {
            icon = SearchSequencePanel.REGISTRY_ICON;
            text = "Search Windows registry";
            // In embedded mode the registry entry also covers standard locations, matching the
            // wording in the entry dialog.
            if (MelmedorApplication.markStart().isEmbedded()) {
                text += " and standard locations";
            }
        } else if (value instanceof DirectoryLocation) {
            icon = SearchSequencePanel.DIRECTORY_ICON;
            subText = ((DirectoryLocation)value).getLocation(false);
            text = "Directory";
        } else if (value instanceof EnvVarLocation) {
            icon = SearchSequencePanel.ENVVAR_ICON;
            subText = ((EnvVarLocation)value).getName(false);
            text = "Environment variable";
        }

        setIcon(icon);

        StringBuilder sb = new StringBuilder();
        if (text!=null) {
            sb.append(text);
            if (subText!=null) {
                sb.append(" {");
                // The detail is escaped so that markup characters in a path or variable name stay
                // literal; for example, text "Directory" with sub text "lib" gives "Directory
                // {lib:bold}".
                sb.append(StyledLabelUtil.escape(subText));
                sb.append(":bold");
                sb.append("}");
            }
        } else {
            sb.append("{unknown entry:f:(255,0,0)}");
        }

        // The renderer is reused for every row, so style ranges from the previous cell are cleared
        // before the new text is applied.
        clearStyleRanges();
        StyledLabelBuilder.setStyledText(this, sb.toString());
    }
}
