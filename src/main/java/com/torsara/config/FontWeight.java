/*
 * Immutable numeric font weight paired with a display label, which toString returns; only
 * same-package code can construct one.
 */
package com.torsara.config;

public class FontWeight {
    private final int weight;
    private final String label;

    FontWeight(int weight, String label) {
        this.weight = weight;
        this.label = label;
    }

    public int getWeight() {
        return weight;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
