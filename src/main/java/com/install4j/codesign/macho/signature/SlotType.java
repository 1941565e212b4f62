/*
 * Numbers the special hash slots 1 to 5 that CodeDirectory writes.
 */
package com.install4j.codesign.macho.signature;

public enum SlotType {
    INFO(1),
    REQUIERMENTS(2),
    RESOURCE_DIR(3),
    APPLICATION(4),
    ENTITLEMENTS(5);

    private int value;

    SlotType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
