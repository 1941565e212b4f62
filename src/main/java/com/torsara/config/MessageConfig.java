/*
 * A single message with an id and a text, exposed to key and label editors through the
 * KeyLabelEntry methods, which delegate to the id and text accessors. Both values start empty,
 * fire change events when set, and are stored on an element named at construction.
 */
package com.torsara.config;

import org.jdom.Element;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;
import com.welneria.framework.gui.entry.KeyLabelEntry;

public class MessageConfig extends ConfigBase implements KeyLabelEntry {
    public static final String ID_TAG = "id";
    public static final String TEXT_TAG = "text";

    private String id = "";
    private String text = "";

    private String elementName;

    public MessageConfig(ConfigContext context, String elementName) {
        super(context);
        this.elementName = elementName;
    }

    @Override
    public String getKey() {
        return getId();
    }

    @Override
    public void setKey(String key) {
        setId(key);
    }

    @Override
    public String getLabel() {
        return getText();
    }

    @Override
    public void setLabel(String label) {
        setText(label);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        firePropertyChange(ID_TAG, this.id, id);
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        firePropertyChange(TEXT_TAG, this.text, text);
        this.text = text;
    }

    @Override
    public void writeXml(Element element) {
        Element msgEl = new Element(elementName);
        writeString(msgEl, ID_TAG, id);
        writeString(msgEl, TEXT_TAG, text);
        element.addContent(msgEl);
    }

    @Override
    public void readXml(Element element) {
        // Reads from the given element itself, with the current id as fallback. Example: an
        // element with only id greeting gives text greeting too, since the text fallback is the id
        // just read, never the previous text.
        id = readString(element, ID_TAG, id);
        // a missing text falls back to the id
        text = readString(element, TEXT_TAG, id);
    }
}
