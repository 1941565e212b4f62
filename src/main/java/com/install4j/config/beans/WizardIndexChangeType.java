/*
 * Enumerates what a screen does to the wizard index when it is shown: leave it unchanged, set a
 * new one, activate another step, or remove it. Each constant pairs a display label, a string key
 * and a numeric index from 1 to 4.
 */
package com.install4j.config.beans;

import com.welneria.framework.util.KeyedEnum;

public enum WizardIndexChangeType implements KeyedEnum {

    UNCHANGED("Leave unchanged", "unchanged", 1),
    NEW("Set a new wizard index", "new", 2),
    STEP("Activate another step", "step", 3),
    REMOVE("Remove the current wizard index", "remove", 4);

    private String label;
    private String key;
    private int index;

    WizardIndexChangeType(String name, String key, int index) {
        this.label = name;
        this.key = key;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String getKey() {
        return key;
    }

    public WizardIndexChangeType[] getAll() {
        return values();
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public Enum[] getEnumValues() {
        return getAll();
    }
}
