/*
 * Lists the three back-button behaviours a screen can choose from. Each constant carries a display
 * label, which toString returns, and a numeric level whose decimal text serves as its key.
 */
package com.install4j.config.beans;

import com.welneria.framework.util.KeyedEnum;

public enum BackButtonMode implements KeyedEnum {

    VISIBLE("Always visible", 1),
    SAFE("Safe back button", 2),
    HIDDEN("Always hidden", 3);

    private int level;
    private String label;

    BackButtonMode(String name, int level) {
        this.label = name;
        this.level = level;
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public String getKey() {
        // The key is the level written as text, so VISIBLE gives "1" and HIDDEN gives "3".
        // Renumbering a level therefore changes the key value.
        return String.valueOf(level);
    }

    public BackButtonMode[] getAll() {
        return values();
    }

    @Override
    public Enum[] getEnumValues() {
        return getAll();
    }
}
