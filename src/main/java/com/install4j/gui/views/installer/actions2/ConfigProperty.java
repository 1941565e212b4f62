/*
 * Base class for property-sheet properties that carry an explicit sort key and an optional
 * visibility discriminator. PropertyComparator reads the sort key to order properties within a
 * category. Subclasses supply getValue and setValue against a configuration bean, and can use the
 * path helpers to convert between files, strings and ExternalFile values.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.api.beans.ExternalFile;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.Property;

import java.io.File;

public abstract class ConfigProperty extends Property {
    private Integer sortKey;
    private VisibilityDiscriminator visibilityDiscriminator;

    protected ConfigProperty(String propertyName, Integer sortKey) {
        super(propertyName);
        this.sortKey = sortKey;
    }

    /**
     * Properties built without a key get 0, so they sort alongside any other key-0 property rather
     * than falling back to display-name order.
     */
    public ConfigProperty(String propertyName) {
        this(propertyName, 0);
    }

    public Integer getSortKey() {
        return sortKey;
    }

    @Override
    public boolean hasValue() {
        return false;
    }

    public VisibilityDiscriminator getVisibilityDiscriminator() {
        return visibilityDiscriminator;
    }

    public void setVisibilityDiscriminator(VisibilityDiscriminator visibilityDiscriminator) {
        this.visibilityDiscriminator = visibilityDiscriminator;
    }

    /**
     * The editor context is always set, but a String[] property gets no converter context.
     */
    public void setContextKey(String contextKey) {
        setEditorContext(new EditorContext(contextKey));
        if (getType() != String[].class) {
            setConverterContext(new ConverterContext(contextKey));
        }
    }

    /**
     * A null file or a path that is empty after trimming becomes ""; any other path is returned
     * untrimmed, so " a.txt " stays " a.txt ".
     */
    protected String pathOf(File file) {
        return (file == null || file.getPath().trim().length() == 0 ? "" : file.getPath());
    }

    /**
     * The inverse of pathOf: "" maps back to null, and any other string, even blank, becomes an
     * ExternalFile.
     */
    protected ExternalFile toExternalFile(String filePath) {
        return (filePath.length() == 0) ? null : new ExternalFile(filePath);
    }
}
