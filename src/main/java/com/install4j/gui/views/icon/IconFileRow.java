/*
 * Represents one image file row in the icon table, holding its path and the image size read from
 * disk. Whenever the path is set, loadSize resolves it against the project environment or a given
 * config, reads the image, and stores its width and a width-by-height text. Rows compare by width,
 * which IconFileTable uses to sort them.
 */
package com.install4j.gui.views.icon;

import com.melmedor.compiler.FileUtils;
import com.app.splash.ConfigBase;
import com.app.splash.ValueResolver;
import com.welneria.framework.gui.table.rows.RowTablePanel;
import com.install4j.gui.views.files.FileEntry;
import com.jidesoft.validation.ValidationResult;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class IconFileRow extends FileEntry<IconFileColumn> implements Comparable {

    /**
     * Optional config used to resolve paths and the environment when set; when null, the table's
     * project config is used.
     */
    private ConfigBase source;
    private String sizeText = "";
    /**
     * Width in pixels of the loaded image. It stays 0 when the path is blank or the image cannot
     * be read, so such rows sort first.
     */
    private int width = 0;

    public IconFileRow(String path, IconFileTable table) {
        this(path, table, null);
    }

    public IconFileRow(String path, IconFileTable table, ConfigBase source) {
        super(path, table);
        this.source = source;
        loadSize();
    }

    public int compareWidth(IconFileRow other) {
        // Plain subtraction of image widths; for example 16 against 48 gives -32, so the narrower
        // row sorts first.
        return width - other.width;
    }

    @Override
    protected Object getValue(IconFileColumn column) {
        switch (column) {
            case FILE:
                return getPath();
            case SIZE:
                return sizeText;
        }

        // Reached only for a column this switch does not handle.
        throw new RuntimeException(column.toString());
    }

    @Override
    protected ValidationResult validate(Object editorValue, Object renderedValue, IconFileColumn column, RowTablePanel component) {
        switch (column) {
            case FILE:
                return validateFileName(editorValue, renderedValue);
        }

        // Only the file name is checked; the read-only size column always validates.
        return ValidationResult.OK;
    }

    @Override
    protected void setValue(final Object value, IconFileColumn column) {
        switch (column) {
            case FILE:
                setPath((String) value);
                // The size must be reloaded after the path changes, both for the size cell and for
                // the width that sorting depends on.
                loadSize();
                final IconFileTable table = getTable();
                // sorting already refreshes the rows, otherwise only the size cell needs an update
                if (!table.sortRows()) {
                    table.getTableModel().fireTableCellUpdated(
                            table.getTableModel().getRowIndex(this),
                            IconFileColumn.SIZE.ordinal());
                }
                return;
        }

        throw new RuntimeException(column.toString());
    }

    /**
     * Resets the width first so a failed read does not keep the previous width. A blank resolved
     * path clears the size text; otherwise the image is read, and a 32 by 48 image gives the text
     * 32x48. ImageIO.read returns null when no reader fits the file, and the resulting exception,
     * like any read failure, is caught and shown as unknown.
     */
    private void loadSize() {
        width = 0;
        String path = getSettingsHandle().resolve(getPath());
        if (path.trim().isEmpty()) {
            sizeText = "";
        } else {
            File file = FileUtils.resolveFile(path, source == null ? getTable().getProject().getProjectConfig() : source);
            try {
                BufferedImage image = ImageIO.read(file);
                StringBuilder sizeTextBuffer = new StringBuilder();
                width = image.getWidth();
                sizeTextBuffer.append(image.getWidth());
                sizeTextBuffer.append("x");
                sizeTextBuffer.append(image.getHeight());
                sizeText = sizeTextBuffer.toString();
            } catch (Exception ex) {
                sizeText = "unknown";
            }
        }
    }

    private ValueResolver getSettingsHandle() {
        // Uses the project environment when the row belongs to a table, otherwise the environment
        // of the config given at construction.
        IconFileTable table = getTable();
        if (table != null) {
            return table.getProject().getProjectConfig().getEnvironment();
        } else {
            return source.getContext().getEnvironment();
        }
    }

    private IconFileTable getTable() {
        return (IconFileTable) getEditor();
    }

    @Override
    protected Class getColumnEnumClass() {
        return IconFileColumn.class;
    }

    @Override
    public int compareTo(Object o) {
        // Casts the other object to IconFileRow, so rows compare only with other rows of this
        // type.
        return compareWidth((IconFileRow)o);
    }
}
