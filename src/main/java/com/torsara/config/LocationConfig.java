/*
 * Holds one location string, empty at first, and maps it to and from an element whose name is
 * passed to the constructor, with writeAttributes and readAttributes as hooks for extra data.
 * resolve and resolveWildcard turn the stored location into a concrete path, filling a single star
 * in the file name from the names found on disk. Two instances are equal only when they have the
 * same class and the same unresolved location, and hashCode follows the location alone.
 */
package com.torsara.config;

import java.io.File;

import org.jdom.Element;

import com.melmedor.compiler.FileUtils;
import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;
import com.welneria.framework.util.HtmlUtils;

public class LocationConfig extends ConfigBase implements Cloneable{
    public static final String LOCATION_TAG = "location";

    private String elementName;

    /**
     * Starts empty; equals and hashCode call methods on it directly, so it must not become null.
     */
    private String location;

    public LocationConfig(ConfigContext context, String elementName) {
        super(context);
        this.location = "";
        this.elementName = elementName;
    }

    public String getLocation(boolean resolve) {
        // The two-argument resolve called here is inherited, not the one-argument resolve below.
        return resolve(location, resolve);
    }

    /**
     * The argument only picks the directory handed to resolveWildcard: an absolute path is used as
     * it is, a relative one goes through FileUtils.resolveFile with this config. The returned
     * string comes from resolveWildcard, which starts again from getLocation(true) rather than
     * from the argument.
     */
    public String resolve(String location) {
        File locationFile = new File(location);
        if (!locationFile.isAbsolute()) locationFile = FileUtils.resolveFile(location, this);
        return resolveWildcard(locationFile);
    }

    // a single '*' in the file name is replaced by the first matching entry in the directory
    public String resolveWildcard(File locationFile) {
        // The result starts from the resolved stored location, not from the path of locationFile.
        String location = getLocation(true);
        String name = new File(location).getName();
        // Example: lib/app-*.jar gives prefix app- and suffix .jar, searched in locationFile/lib,
        // and a match app-1.0.jar yields lib/app-1.0.jar. An absolute parent is searched as it is.
        // Zero or several stars leave the location unchanged.
        if (HtmlUtils.countOccurrences('*', name) == 1) {
            int wildCardInd = name.indexOf('*');
            String nameStart = name.substring(0, wildCardInd);
            String name_end = name.substring(wildCardInd + 1);
            String parent = new File(location).getParent();
            // With no parent, locationFile itself is searched; a relative parent is looked up
            // under locationFile.
            File directory = parent == null ? locationFile : new File(parent).isAbsolute() ? new File(parent) : new File(locationFile,
                    parent);

            // File.list returns null for a missing or unreadable directory, which leaves the
            // location unchanged.
            String[] list = directory.list(new WildcardFilter(this,
                    nameStart, name_end));
            if (list!=null && list.length>0) {
                // The first name from File.list is taken, and File.list promises no order, so with
                // several matches the pick can differ between runs.
                location = parent == null ? list[0] :
                        parent + File.separator + list[0];
            }
        }
        return location;
    }

    public void setLocation(String location) {
        // The event carries the old and new values and fires before the field changes.
        firePropertyChange(LOCATION_TAG, this.location, location);
        this.location = location;
    }

    @Override
    public void writeXml(Element element) {
        Element locationElement = new Element(elementName);
        // Writes the location with writePath, then lets subclasses add their own data to the same
        // element.
        writePath(locationElement, LOCATION_TAG, location);
        writeAttributes(locationElement);
        element.addContent(locationElement);
    }

    @Override
    public void readXml(Element element) {
        // Reads from the element passed in, not from a child named elementName, so callers pass
        // the entry's own element; the current location is the fallback.
        location = readPath(element, LOCATION_TAG, location);
        readAttributes(element);
    }

    protected void writeAttributes(Element element) {}

    protected void readAttributes(Element element) {}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison keeps, for example, an ArchiveConfig and a DirectoryConfig with
        // the same location unequal.
        if (o == null || getClass() != o.getClass()) return false;
        LocationConfig that = (LocationConfig)o;
        return location.equals(that.location);
    }

    @Override
    public int hashCode() {
        return location.hashCode();
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // On CloneNotSupportedException the trace is printed and null is returned, so callers
            // see no exception.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        // Shows only the unresolved location, not the element name.
        return "LocationConfig{" +
                "location='" + location + '\'' +
                '}';
    }
}
