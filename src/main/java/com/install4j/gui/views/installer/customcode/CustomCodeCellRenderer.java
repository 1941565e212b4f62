/*
 * Renders one custom code configuration entry per list row as an icon plus styled text: the entry
 * kind, followed by its path in bold. The path is shown in red when FileUtils cannot find it in
 * the configuration context. Entries of an unrecognized kind show a red "unknown entry" label with
 * the empty icon.
 */
package com.install4j.gui.views.installer.customcode;

import com.welneria.framework.gui.StyledLabelUtil;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.beans.ArchiveItem;
import com.install4j.config.beans.DirectoryItem;
import com.install4j.config.beans.FileItem;
import com.install4j.config.beans.ResourceItem;
import com.install4j.config.beans.ScanDirectoryItem;
import com.jidesoft.list.StyledListCellRenderer;
import com.jidesoft.swing.StyledLabelBuilder;
import com.app.splash.ConfigContext;
import com.melmedor.compiler.FileUtils;

import javax.swing.Icon;
import javax.swing.JList;

public class CustomCodeCellRenderer extends StyledListCellRenderer {

    /**
     * Supplies the context in which entry paths are resolved when checking whether they exist.
     */
    private ConfigContext typeResolver;

    public CustomCodeCellRenderer(ConfigContext typeResolver) {
        this.typeResolver = typeResolver;
    }

    protected void customizeStyledLabel(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

        // The row paints its own background only while selected; unselected rows stay transparent.
        setOpaque(isSelected);
        Icon icon = LookAndFeelSetup.EMPTY_ICON;
        String description = null;
        String path = null;
        if (value instanceof FileItem) {
            icon = CustomCodeListPanel.FILE_ICON;
            path = ((FileItem)value).getLocation(false);
            // A FileItem counts as a class file only when its path ends in ".class", ignoring
            // case; for example "lib/Foo.CLASS" is a class file and "lib/config.xml" is a resource
            // file.
            if (path.toLowerCase().endsWith(".class")){
                description = "Class file";
            } else {
                description = "Resource file";
            }
        } else if (value instanceof DirectoryItem) {
            icon = CustomCodeListPanel.DIRECTORY_ICON;
            path = ((DirectoryItem)value).getLocation(false);
            description = "Directory";
        } else if (value instanceof ScanDirectoryItem) {
            icon = CustomCodeListPanel.SCAN_DIRECTORY_ICON;
            path = ((ScanDirectoryItem)value).getLocation(false);
            description = "Scan directory";
        } else if (value instanceof ArchiveItem) {
            icon = CustomCodeListPanel.ARCHIVE_ICON;
            path = ((ArchiveItem)value).getLocation(false);
            description = "Archive";
        } else if (value instanceof ResourceItem) {
            icon = CustomCodeListPanel.FILE_ICON;
            path = ((ResourceItem)value).getLocation(false);
            description = "Resource file";
        }

        StringBuilder buffer = new StringBuilder();

        if (description != null) {
            // Existence is checked on every paint, so a file created or deleted on disk changes
            // the row's color the next time it is drawn.
            boolean exists = FileUtils.isPresent(path, typeResolver.getContext());
            // Builds StyledLabel markup: for an existing "lib/Foo.class" the text becomes "Class
            // file {lib/Foo.class:bold}". The path is escaped so characters such as braces or
            // colons in it cannot break the markup.
            buffer.append(description).append(" {").append(StyledLabelUtil.escape(path)).append(":bold");
            if (!exists) {
                // Adds a red foreground to the bold style, giving "{path:bold,f:(255,0,0)}" for a
                // missing path.
                buffer.append(",f:(255,0,0)");
            }
            buffer.append("}");

        } else {
            buffer.append("{unknown entry:f:(255,0,0)}");
        }

        setIcon(icon);
        // Renderers are reused across rows, so style ranges left from the previous row are cleared
        // before the new text is applied.
        clearStyleRanges();
        StyledLabelBuilder.setStyledText(this, buffer.toString());
    }
}
