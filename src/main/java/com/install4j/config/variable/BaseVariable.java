package com.install4j.config.variable;

/**
 * A predefined variable: its name, its description and the category under which it is listed.
 * Without a category it is listed at the top level.
 */
public class BaseVariable implements VariableDescriptor {
    private String label;
    private String description;
    private String category;

    public BaseVariable(String label, String description) {
        this(label, description, "");
    }

    public BaseVariable(String label, String description, String category) {
        this.label = label;
        this.description = description;
        this.category = category;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return label;
    }
}
