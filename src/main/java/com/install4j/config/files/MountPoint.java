/*
 * A mount point configuration with an id, a root, a location path and a permission mode, stored as
 * XML attributes on top of the IdConfig base ones. Two mount points count as equal when their
 * location and root match.
 */
package com.install4j.config.files;

import com.app.splash.ConfigContext;
import com.install4j.config.IdConfig;

import org.jdom.Element;

public class MountPoint extends IdConfig {
    public static final String MOUNT_POINT_TYPE = "mountPoint";
    public static final String ROOT_KEY = "root";
    public static final String LOCATION_KEY = "location";
    public static final String MODE_KEY = "mode";

    private String root = "";
    private String location = "";
    private String mode = "755";

    public MountPoint(ConfigContext context) {
        super(context, MOUNT_POINT_TYPE);
    }

    public MountPoint(ConfigContext context, String name) {
        super(context, MOUNT_POINT_TYPE, name);
    }

    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.firePropertyChange(ROOT_KEY, this.root, root);
        this.root = root;
    }

    public String getLocation(boolean resolved) {
        return resolve(location, resolved);
    }

    public void setLocation(String location) {
        firePropertyChange(LOCATION_KEY, this.location, location);
        this.location = location;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        firePropertyChange(MODE_KEY, this.mode, mode);
        this.mode = mode;
    }

    @Override
    protected boolean isNameWritten() {
        return false;
    }

    @Override
    protected void writeAttributes(Element element) {
        super.writeAttributes(element);

        writeString(element, ROOT_KEY, root);
        // The location uses the path writer, while root and mode are plain strings; readAttributes
        // mirrors this.
        writePath(element, LOCATION_KEY, location);
        writeString(element, MODE_KEY, mode);
    }

    @Override
    protected void readAttributes(Element element) {
        super.readAttributes(element);

        root = readString(element, ROOT_KEY, root);
        location = readPath(element, LOCATION_KEY, location);
        mode = readString(element, MODE_KEY, mode);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MountPoint)) {
            return false;
        }
        MountPoint other = (MountPoint) obj;
        // Only location and root are compared, so mount points that differ in mode, id or name
        // still count as equal.
        return other.location.equals(location) && other.root.equals(root);
    }
}
