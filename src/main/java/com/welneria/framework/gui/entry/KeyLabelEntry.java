package com.welneria.framework.gui.entry;

/**
 * An entry made of a key and the label shown for it.
 */
public interface KeyLabelEntry {
    String getKey();

    void setKey(String key);

    String getLabel();

    void setLabel(String label);
}
