/*
 * Keeps an ordered list of native library directory strings and stores each as a directory element
 * holding its path under name, all inside a nativeLibraryDirectories element. readXml skips
 * entries whose path is empty, setDirectories fires one change event only when the new list
 * differs, and join builds a separator-delimited string from the resolved paths.
 */
package com.torsara.config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;

public class NativeLibraryConfig extends ConfigBase {
    public static final String DIRECTORIES_TAG = "directories";

    private static final String NATIVE_LIBRARY_DIRECTORIES_TAG = "nativeLibraryDirectories";
    private static final String DIRECTORY_TAG = "directory";
    private static final String NAME_TAG = "name";

    private List directories = new ArrayList();

    public NativeLibraryConfig(ConfigContext context) {
        super(context);
    }

    /**
     * With false the live list is returned, and edits to it fire no event; with true a new list
     * holds each entry after the inherited resolve.
     */
    public List getDirectories(boolean resolveVariables) {
        if (resolveVariables) {
            List resolvedDirectories = new ArrayList(directories.size());
            for (Iterator i = directories.iterator(); i.hasNext();) {
                resolvedDirectories.add(resolve((String)i.next(), true));
            }
            return resolvedDirectories;
        } else {
            return directories;
        }
    }

    public void setDirectories(List directories) {
        // List.equals compares elements in order, so the same paths in another order count as a
        // change. Passing the live list from getDirectories(false) returns here, since a list
        // equals itself.
        if (directories.equals(this.directories)) return;
        // The event fires before the contents change and carries only false and true, not the
        // lists.
        firePropertyChange(DIRECTORIES_TAG, false, true);
        // Clear and addAll copy into the existing list, so references obtained earlier see the new
        // contents.
        this.directories.clear();
        this.directories.addAll(directories);
    }

    @Override
    public void writeXml(Element element) {
        Element childElement = new Element(NATIVE_LIBRARY_DIRECTORIES_TAG);
        for (Iterator i = directories.iterator(); i.hasNext();) {
            String name = (String)i.next();
            Element nameElement = new Element(DIRECTORY_TAG);
            writePath(nameElement, NAME_TAG, name);
            childElement.addContent(nameElement);
        }

        element.addContent(childElement);
    }

    @Override
    public void readXml(Element element) {
        directories.clear();
        Element childElement = element.getChild(NATIVE_LIBRARY_DIRECTORIES_TAG);
        if (childElement != null) {
            for (Iterator i = childElement.getChildren(DIRECTORY_TAG).iterator(); i.hasNext();) {
                Element nameElement = (Element)i.next();
                String name = readPath(nameElement, NAME_TAG, "");
                // Example: directory elements with names lib, an empty string and bin give the
                // list lib, bin.
                if (name.length() > 0) directories.add(name);
            }
        }
    }

    /**
     * Example: resolved entries a and b with separator ; give a;b, and an empty list gives an
     * empty string.
     */
    public String join(String seperator) {
        Iterator iter = getDirectories(true).iterator();
        StringBuffer result = new StringBuffer();
        while (iter.hasNext()) {
            result.append((String)iter.next());
            if (iter.hasNext()) result.append(seperator);
        }
        return result.toString();
    }
}
