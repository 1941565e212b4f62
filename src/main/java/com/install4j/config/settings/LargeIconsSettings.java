/*
 * Keeps a single largeIcons flag, true by default, inside a child element whose name the
 * constructor supplies, so instances built with different names read and write different children
 * of the same parent. readXml leaves the flag unchanged when that child or its key is missing.
 */
package com.install4j.config.settings;

import com.welneria.framework.xml.XmlBean;

import org.jdom.Element;

public class LargeIconsSettings extends XmlBean {
    private static final String LARGE_ICONS_KEY = "largeIcons";
    private String elementName;
    private boolean largeIcons = true;

    public LargeIconsSettings(String elementName) {
        this.elementName = elementName;
    }

    public boolean getLargeIcons() {
        return largeIcons;
    }

    public void setLargeIcons(boolean largeIcons) {
        firePropertyChange(LARGE_ICONS_KEY, this.largeIcons, largeIcons);
        this.largeIcons = largeIcons;
    }

    @Override
    public void readXml(Element xmlElement) {
        Element element = xmlElement.getChild(elementName);
        if (element == null) {
            return;
        }
        largeIcons = readBoolean(element, LARGE_ICONS_KEY, largeIcons);
    }

    @Override
    public void writeXml(Element xmlElement) {
        Element element = new Element(elementName);
        writeBoolean(element, LARGE_ICONS_KEY, largeIcons);
        xmlElement.addContent(element);
    }
}
