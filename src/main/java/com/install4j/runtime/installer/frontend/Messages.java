package com.install4j.runtime.installer.frontend;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Holds the message bundle that installer screens take their texts from.
 */
public class Messages {

    private static ResourceBundle messages;

    public static void setMessages(ResourceBundle messages) {
        Messages.messages = messages;
    }

    public static ResourceBundle getMessages() {
        return messages;
    }

    /**
     * The message for the key, or null if there is no bundle or the bundle has no such key.
     */
    public static String getString(String key) {
        ResourceBundle bundle = messages;
        if (bundle == null || key == null) {
            return null;
        }
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
