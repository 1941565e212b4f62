package com.install4j.api.beans;

import java.awt.GridBagConstraints;
import java.io.Serializable;

/**
 * Position of an image inside its area. The instances are the public static fields of this class
 * (they are written to project files by field name); the value is the matching
 * {@link GridBagConstraints} anchor constant and is used for the int storage.
 */
public class Anchor implements Serializable {

    public static final Anchor CENTER = new Anchor(GridBagConstraints.CENTER, "Center");
    public static final Anchor NORTH = new Anchor(GridBagConstraints.NORTH, "North");
    public static final Anchor NORTHEAST = new Anchor(GridBagConstraints.NORTHEAST, "North-east");
    public static final Anchor EAST = new Anchor(GridBagConstraints.EAST, "East");
    public static final Anchor SOUTHEAST = new Anchor(GridBagConstraints.SOUTHEAST, "South-east");
    public static final Anchor SOUTH = new Anchor(GridBagConstraints.SOUTH, "South");
    public static final Anchor SOUTHWEST = new Anchor(GridBagConstraints.SOUTHWEST, "South-west");
    public static final Anchor WEST = new Anchor(GridBagConstraints.WEST, "West");
    public static final Anchor NORTHWEST = new Anchor(GridBagConstraints.NORTHWEST, "North-west");

    private static final Anchor[] ALL = {CENTER, NORTH, NORTHEAST, EAST, SOUTHEAST, SOUTH, SOUTHWEST, WEST, NORTHWEST};

    private final int value;
    private final String description;

    private Anchor(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public static Anchor[] getAll() {
        return ALL.clone();
    }

    /**
     * Returns the anchor with the given value, or {@code null} if there is none.
     */
    public static Anchor getByValue(int value) {
        for (Anchor anchor : ALL) {
            if (anchor.value == value) {
                return anchor;
            }
        }
        return null;
    }

    private Object readResolve() {
        Anchor anchor = getByValue(value);
        return anchor == null ? this : anchor;
    }

    public String toString() {
        return description;
    }
}
