/*
 * Base for a list of FileItem entries stored under one child element, whose name the subclass
 * supplies through getListKey. Subclasses add attributes to that element through the two extra-XML
 * hooks.
 */
package com.install4j.config.files;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public abstract class EntryList extends ConfigBase {
    private List entries = new ArrayList();

    public EntryList(ConfigContext context) {
        super(context);
    }

    public List getEntries() {
        // Returns the live list, so changes made through it are what writeXml saves. Each element
        // must be a FileItem, or writeXml throws ClassCastException.
        return entries;
    }

    @Override
    public void writeXml(Element element) {
        Element listElement = new Element(getListKey());
        writeExtraXml(listElement);
        for (Object o : entries) {
            FileItem entry = (FileItem) o;
            entry.writeXml(listElement);
        }
        element.addContent(listElement);
    }

    @Override
    public void readXml(Element element) {
        // Cleared first, so reading replaces the entries. If the list element is absent, the list
        // ends empty and readExtraXml is not called.
        entries.clear();
        Element listElement = element.getChild(getListKey());
        if (listElement != null) {
            readExtraXml(listElement);
            List children = listElement.getChildren(FileItem.ENTRY_TYPE);
            for (Object child : children) {
                FileItem entry = new FileItem(getContext());
                entry.readXml((Element) child);
                entries.add(entry);
            }
        }
    }

    protected abstract String getListKey();

    protected void readExtraXml(Element listElement) {
    }

    protected void writeExtraXml(Element element) {
    }
}
