/*
 * A root directory configuration with an id, a location path and an optional file set id, both
 * stored as path attributes. FileItem.getDisplayName looks roots up by id and uses their location
 * and file set. Equality rests on the location and file set only.
 */
package com.install4j.config.files;

import com.app.splash.ConfigContext;
import com.install4j.config.IdConfig;

import org.jdom.Element;

public class Root extends IdConfig {
    public static final String ROOT_TYPE = "root";
    public static final String LOCATION_KEY = "location";
    public static final String FILESET_KEY = "fileset";

    private String location = "";
    /**
     * Id of a FileSet; when empty, FileItem.getDisplayName adds no file set prefix.
     */
    private String fileSet = "";

    public Root(ConfigContext configuration) {
        super(configuration, ROOT_TYPE);
    }

    public Root(ConfigContext configuration, String name) {
        super(configuration, ROOT_TYPE, name);
    }

    public String getFileSet() {
        return fileSet;
    }

    public void setFileSet(String fileSet) {
        this.fileSet = fileSet;
    }

    public String getLocation(boolean resolved) {
        return resolve(location, resolved);
    }

    public void setLocation(String location) {
        firePropertyChange(LOCATION_KEY, this.location, location);
        this.location = location;
    }

    @Override
    protected boolean isNameWritten() {
        return false;
    }

    @Override
    protected void writeAttributes(Element element) {
        super.writeAttributes(element);

        writePath(element, FILESET_KEY, fileSet);
        writePath(element, LOCATION_KEY, location);
    }

    @Override
    protected void readAttributes(Element element) {
        super.readAttributes(element);

        fileSet = readPath(element, FILESET_KEY, fileSet);
        location = readPath(element, LOCATION_KEY, location);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Root)) {
            return false;
        }
        Root other = (Root) obj;
        // The other root's location comes through getLocation(false), while this root uses the raw
        // field; id and name are not compared.
        return other.getLocation(false).equals(location) && other.getFileSet().equals(fileSet);
    }
}
