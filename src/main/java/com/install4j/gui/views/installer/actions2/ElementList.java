/*
 * Serializable wrapper around a list of items. The list reference is kept as given, and
 * serializing works only if its elements are serializable.
 */
package com.install4j.gui.views.installer.actions2;

import java.io.Serializable;
import java.util.List;

public class ElementList implements Serializable {
    private List items;

    public ElementList(List items) {
        this.items = items;
    }

    public List getItems() {
        return items;
    }
}
