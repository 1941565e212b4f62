package com.install4j.runtime.installer.frontend;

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
}
