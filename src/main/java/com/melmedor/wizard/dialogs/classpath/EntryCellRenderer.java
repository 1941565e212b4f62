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

/**
 * Shows each entry with two icons, the fail marker slot and then the type icon, followed by "Type
 * {location:bold}" styled text.
 */
public class EntryCellRenderer extends StyledListCellRenderer {
    /**
     * One composite icon and one array are shared by all cells. Both slots are overwritten on each
     * call, so no icon carries over from the previous cell.
     */
    private CompositeIcon iconSet = new CompositeIcon();
    private Icon[] icons = new Icon[2];

    @Override
    protected void customizeStyledLabel(JList jList, Object obj, int i, boolean z, boolean z2) {
        setOpaque(z);
        Icon icon = MelmedorResources.EMPTY_ICON;
        Icon icon2 = MelmedorResources.EMPTY_ICON;
        String str = null;
        String str2 = null;
        // Only FileEntry is checked here. EnvVarConfig sets the same marker in its own branch
        // below.
        if ((obj instanceof FileEntry) && ((FileEntry) obj).isFailOnError()) {
            icon = ClassPathEntryList.FAIL_ICON;
        }
        if (obj instanceof ScanDirectoryConfig) {
            icon2 = ClassPathEntryList.SCAN_ICON;
            str2 = ((ScanDirectoryConfig) obj).getLocation(false);
            str = "Scan directory";
        } else if (obj instanceof DirectoryConfig) {
            icon2 = ClassPathEntryList.DIRECTORY_ICON;
            str2 = ((DirectoryConfig) obj).getLocation(false);
            str = "Directory";
        } else if (obj instanceof ArchiveConfig) {
            icon2 = ClassPathEntryList.ARCHIVE_ICON;
            str2 = ((ArchiveConfig) obj).getLocation(false);
            str = "Archive";
        } else if (obj instanceof EnvVarConfig) {
            icon2 = ClassPathEntryList.ENVVAR_ICON;
            EnvVarConfig envVarConfig = (EnvVarConfig) obj;
            str2 = envVarConfig.getName(false);
            str = "Environment variable";
            if (envVarConfig.isFailOnError()) {
                icon = ClassPathEntryList.FAIL_ICON;
            }
        }
        this.icons[0] = icon;
        this.icons[1] = icon2;
        this.iconSet.setIcons(this.icons);
        setIcon(this.iconSet);
        StringBuilder sb = new StringBuilder();
        if (str != null) {
            sb.append(str);
            sb.append(" {");
            // The location is escaped so braces or colons in a path are not read as style markup,
            // e.g. "Archive {lib/a.jar:bold}".
            sb.append(StyledLabelUtil.escape(str2));
            sb.append(":bold");
            sb.append("}");
        } else {
            // An entry of unknown type is shown as red text, with empty placeholders in both icon
            // slots.
            sb.append("{unknown entry:f:(255,0,0)}");
        }
        // Style ranges from the previously rendered cell are cleared before the new text is
        // applied.
        clearStyleRanges();
        StyledLabelBuilder.setStyledText(this, sb.toString());
    }
}
