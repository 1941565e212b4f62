/*
 * Read-only view of a variable's label, description and category.
 */
package com.install4j.config.variable;

public interface VariableDescriptor {
    public abstract String getLabel();

    public abstract String getDescription();

    public abstract String getCategory();
}
