/*
 * Draws each class path entry in a list row as a fail-on-error marker (or an empty icon) next to
 * its type icon, followed by styled text with the type name and the location in bold. Values that
 * are none of the four config types are drawn as red "unknown entry" text. One CompositeIcon and
 * its two-slot array are reused for every row and overwritten on each call.
 */
package com.melmedor.wizard.dialogs.classpath;

import com.melmedor.MelmedorResources;
import com.torsara.config.ArchiveConfig;
import com.torsara.config.DirectoryConfig;
import com.torsara.config.EnvVarConfig;
import com.torsara.config.FileEntry;
import com.torsara.config.ScanDirectoryConfig;
import com.welneria.framework.gui.CompositeIcon;
import com.welneria.framework.gui.StyledLabelUtil;
import com.jidesoft.list.StyledListCellRenderer;
import com.jidesoft.swing.StyledLabelBuilder;

import javax.swing.Icon;
import javax.swing.JList;

public class EntryCellRenderer extends StyledListCellRenderer {
    private CompositeIcon iconSet = new CompositeIcon();
    private Icon[] icons = new Icon[2];

    @Override
    protected void customizeStyledLabel(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Opaque only while selected, so the selection background shows and unselected rows let
        // the list's own background through.
        setOpaque(isSelected);
        Icon failIcon = MelmedorResources.EMPTY_ICON;
        Icon typeIcon = MelmedorResources.EMPTY_ICON;
        String typeName = null;
        String location = null;
        // The marker is set here for FileEntry values and again below for EnvVarConfig, which this
        // code handles outside FileEntry.
        if ((value instanceof FileEntry) && ((FileEntry) value).isFailOnError()) {
            failIcon = ClassPathEntryList.FAIL_ICON;
        }
        if (value instanceof ScanDirectoryConfig) {
            typeIcon = ClassPathEntryList.SCAN_ICON;
            location = ((ScanDirectoryConfig) value).getLocation(false);
            typeName = "Scan directory";
        } else if (value instanceof DirectoryConfig) {
            typeIcon = ClassPathEntryList.DIRECTORY_ICON;
            location = ((DirectoryConfig) value).getLocation(false);
            typeName = "Directory";
        } else if (value instanceof ArchiveConfig) {
            typeIcon = ClassPathEntryList.ARCHIVE_ICON;
            location = ((ArchiveConfig) value).getLocation(false);
            typeName = "Archive";
        } else if (value instanceof EnvVarConfig) {
            typeIcon = ClassPathEntryList.ENVVAR_ICON;
            EnvVarConfig envVarConfig = (EnvVarConfig) value;
            location = envVarConfig.getName(false);
            typeName = "Environment variable";
            if (envVarConfig.isFailOnError()) {
                failIcon = ClassPathEntryList.FAIL_ICON;
            }
        }
        this.icons[0] = failIcon;
        this.icons[1] = typeIcon;
        this.iconSet.setIcons(this.icons);
        setIcon(this.iconSet);
        // Builds StyledLabel markup; for example, type Archive with location lib/x.jar gives
        // "Archive {lib/x.jar:bold}", with the location passed through StyledLabelUtil.escape
        // before it enters the markup.
        StringBuilder sb = new StringBuilder();
        if (typeName != null) {
            sb.append(typeName);
            sb.append(" {");
            sb.append(StyledLabelUtil.escape(location));
            sb.append(":bold");
            sb.append("}");
        } else {
            // The foreground (255,0,0) draws values of no known type in red.
            sb.append("{unknown entry:f:(255,0,0)}");
        }
        // Style ranges left from the previous row are cleared before the new markup is applied,
        // because the same renderer component draws every row.
        clearStyleRanges();
        StyledLabelBuilder.setStyledText(this, sb.toString());
    }
}
