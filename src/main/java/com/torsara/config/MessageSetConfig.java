/*
 * Keeps an ordered list of MessageConfig objects. writeXml wraps them in a new messageSet element,
 * while readXml expects the messageSet element itself and builds one message per message child.
 */
package com.torsara.config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;

public class MessageSetConfig extends ConfigBase {
    public static final String MESSAGE_TAG = "message";
    public static final String MESSAGE_SET_TAG = "messageSet";

    /**
     * Returned directly by getMessages; writeXml casts each item to MessageConfig, so only those
     * may be added.
     */
    private List messages;

    public MessageSetConfig(ConfigContext context) {
        super(context);
        messages = new ArrayList();
    }

    public List getMessages() {
        return messages;
    }

    @Override
    public void writeXml(Element element) {
        Element messageSetEl = new Element(MESSAGE_SET_TAG);
        for (Iterator i = messages.iterator(); i.hasNext();) {
            MessageConfig messageConfig = (MessageConfig) i.next();
            messageConfig.writeXml(messageSetEl);
        }
        element.addContent(messageSetEl);
    }

    @Override
    public void readXml(Element element) {
        // Cleared before the null check, so a null element leaves no messages.
        messages.clear();
        if (element != null) {
            for (Iterator i = element.getChildren(MESSAGE_TAG).iterator(); i.hasNext();) {
                Element child = (Element) i.next();
                // Each message gets the message element name, so it writes back under the same tag
                // it was read from.
                MessageConfig newConfig = new MessageConfig(getContext(), MESSAGE_TAG);
                newConfig.readXml(child);
                messages.add(newConfig);
            }
        }
    }
}
