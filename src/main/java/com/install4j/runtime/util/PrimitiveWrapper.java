package com.install4j.runtime.util;

/**
 * Static helpers that generated scripts use to turn primitive values into objects and back,
 * so a script's result can be handed around as an Object.
 */
public class PrimitiveWrapper {

    public static Object wrap(boolean value) {
        return Boolean.valueOf(value);
    }

    public static Object wrap(int value) {
        return Integer.valueOf(value);
    }

    public static Object wrap(long value) {
        return Long.valueOf(value);
    }

    public static Object wrap(double value) {
        return Double.valueOf(value);
    }

    public static Object wrap(Object value) {
        return value;
    }

    public static boolean unwrapBoolean(Object value) {
        return value instanceof Boolean ? ((Boolean)value).booleanValue() : Boolean.parseBoolean(String.valueOf(value));
    }

    public static int unwrapInt(Object value) {
        return value instanceof Number ? ((Number)value).intValue() : Integer.parseInt(String.valueOf(value).trim());
    }
}
