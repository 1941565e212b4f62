/*
 * Keeps two lists of LocationConfig entries, included files and unextractable files, and saves
 * them as two container elements. Listeners registered here are passed on to each entry present at
 * the time of the call. readXml builds a new LocationConfig from each child element of either
 * container and appends it to the matching list.
 */
package com.app.splash;

import com.torsara.config.LocationConfig;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class FileListConfig extends ConfigBase {
    private static final String INCLUDED_FILES_KEY = "includedFiles";
    private static final String UNEXTRACTABLE_FILES_KEY = "unextractableFiles";
    public static final String FILE_ELEMENT_KEY = "file";
    /**
     * Raw lists: each loop casts its elements to LocationConfig, so any other object added through
     * the returned lists causes a ClassCastException in listener handling or writeXml.
     */
    private List includedFiles = new ArrayList();
    private List unextractableFiles = new ArrayList();

    public FileListConfig(ConfigContext configContext) {
        super(configContext);
    }

    public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        // Only entries already in the lists get the listener; entries added later, through the
        // returned lists or by readXml, need it registered again.
        super.addPropertyChangeListener(propertyChangeListener);
        Iterator iterator = this.includedFiles.iterator();
        while (iterator.hasNext()) {
            LocationConfig locationConfig = (LocationConfig) iterator.next();
            locationConfig.addPropertyChangeListener(propertyChangeListener);
        }
        iterator = this.unextractableFiles.iterator();
        while (iterator.hasNext()) {
            LocationConfig locationConfig = (LocationConfig) iterator.next();
            locationConfig.addPropertyChangeListener(propertyChangeListener);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        super.removePropertyChangeListener(propertyChangeListener);
        Iterator iterator = this.includedFiles.iterator();
        while (iterator.hasNext()) {
            LocationConfig locationConfig = (LocationConfig) iterator.next();
            locationConfig.removePropertyChangeListener(propertyChangeListener);
        }
        iterator = this.unextractableFiles.iterator();
        while (iterator.hasNext()) {
            LocationConfig locationConfig = (LocationConfig) iterator.next();
            locationConfig.removePropertyChangeListener(propertyChangeListener);
        }
    }

    public List getIncludedFiles() {
        // Returns the live list itself, so callers change this config's contents directly.
        return this.includedFiles;
    }

    public List getUnextractableFiles() {
        return this.unextractableFiles;
    }

    @Override
    public void writeXml(Element element) {
        // Both containers are always appended, in the order included then unextractable, and are
        // empty when their list is empty; entries keep their list order.
        Element includedElement = new Element(INCLUDED_FILES_KEY);
        Iterator iterator = this.includedFiles.iterator();
        while (iterator.hasNext()) {
            LocationConfig locationConfig = (LocationConfig) iterator.next();
            locationConfig.writeXml(includedElement);
        }
        Element unextractableElement = new Element(UNEXTRACTABLE_FILES_KEY);
        iterator = this.unextractableFiles.iterator();
        while (iterator.hasNext()) {
            LocationConfig locationConfig = (LocationConfig) iterator.next();
            locationConfig.writeXml(unextractableElement);
        }
        element.addContent(includedElement);
        element.addContent(unextractableElement);
    }

    @Override
    public void readXml(Element element) {
        Element child = element.getChild(INCLUDED_FILES_KEY);
        if (child != null) {
            // Every child of the container is read as a file entry whatever its tag name. Entries
            // are appended after any already in the list, which is not cleared first.
            Iterator iterator = child.getChildren().iterator();
            while (iterator.hasNext()) {
                Element fileElement = (Element) iterator.next();
                LocationConfig locationConfig = new LocationConfig(this.getContext(), FILE_ELEMENT_KEY);
                locationConfig.readXml(fileElement);
                this.includedFiles.add(locationConfig);
            }
        }
        // A missing container leaves the corresponding list unchanged.
        if ((child = element.getChild(UNEXTRACTABLE_FILES_KEY)) != null) {
            Iterator iterator = child.getChildren().iterator();
            while (iterator.hasNext()) {
                Element fileElement = (Element) iterator.next();
                LocationConfig locationConfig = new LocationConfig(this.getContext(), FILE_ELEMENT_KEY);
                locationConfig.readXml(fileElement);
                this.unextractableFiles.add(locationConfig);
            }
        }
    }
}
