/*
 * Renders a stored digest string as the text of a data element.
 */
package com.install4j.certificates.macos;

import org.jdom.Element;

class DataEntry implements ResourceEntry {
    private String data;

    DataEntry(String data) {
        this.data = data;
    }

    @Override
    public Element toElement() {
        return new Element("data").addContent(data);
    }
}
