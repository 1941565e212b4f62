/*
 * Holds a label, value and description through BaseVariable, plus a value class fixed at
 * construction. The three-string constructor assumes String; the constructor that takes a label
 * and a class uses an empty value and description.
 */
package com.install4j.config.variable;

public class ClassVariable extends BaseVariable implements ClassTyped {
    private Class valueClass;

    public ClassVariable(String label, String value, String description) {
        this(label, value, description, String.class);
    }

    public ClassVariable(String label, Class valueClass) {
        this(label, "", "", valueClass);
    }

    public ClassVariable(String label, String value, String description, Class valueClass) {
        super(label, value, description);
        this.valueClass = valueClass;
    }

    @Override
    public Class getValueClass() {
        return valueClass;
    }
}
