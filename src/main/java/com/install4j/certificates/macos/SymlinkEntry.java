/*
 * Renders a symlink record as a dict holding a symlink key followed by a string element with the
 * target text given to the constructor.
 */
package com.install4j.certificates.macos;

import org.jdom.Element;

class SymlinkEntry implements ResourceEntry {
    private String path;

    SymlinkEntry(String path) {
        this.path = path;
    }

    @Override
    public Element toElement() {
        Element dict = new Element("dict");
        dict.addContent(new Element("key").addContent("symlink"));
        dict.addContent(new Element("string").addContent(path));
        return dict;
    }
}
