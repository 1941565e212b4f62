/*
 * Kinds of content an editor can hold: plain text, HTML or I18N.
 */
package com.install4j.gui.views.editors;

public enum ContentType {
    TEXT,
    HTML,
    I18N
}
