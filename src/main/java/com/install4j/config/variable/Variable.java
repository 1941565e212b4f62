/*
 * Named configuration entry with a string value, description and category, all starting empty,
 * exposed through the value-holder and descriptor interfaces. Each setter fires a property change
 * with the old and new value before storing it. The three fields are written to and read from XML
 * attributes after the attributes handled by NamedConfig.
 */
package com.install4j.config.variable;

import com.app.splash.ConfigContext;
import com.torsara.config.NamedConfig;
import com.welneria.framework.gui.editor.ValueHolder;

import org.jdom.Element;

public class Variable extends NamedConfig implements ValueHolder, VariableDescriptor {
    public static final String VARIABLE_TYPE = "variable";
    public static final String TITLE = "System variables";

    private static final String VALUE_KEY = "value";
    private static final String DESCRIPTION_KEY = "description";
    private static final String CATEGORY_KEY = "category";

    private String value = "";
    private String category = "";
    private String description = "";

    public Variable(ConfigContext context) {
        super(context, VARIABLE_TYPE);
        // The name starts as "variable", and the label is derived from it through getName(false).
        setName(VARIABLE_TYPE);
    }

    @Override
    public String getLabel() {
        // Because the label is the name from getName(false), renaming the variable changes its
        // label, which changes what findVariable matches and what placeholders contain.
        return getName(false);
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        firePropertyChange(DESCRIPTION_KEY, this.description, description);
        this.description = description;
    }

    @Override
    public void setValue(String value) {
        firePropertyChange(VALUE_KEY, this.value, value);
        this.value = value;
    }

    @Override
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        firePropertyChange(CATEGORY_KEY, this.category, category);
        this.category = category;
    }

    @Override
    protected void writeAttributes(Element e) {
        super.writeAttributes(e);
        writeString(e, VALUE_KEY, value);
        writeString(e, DESCRIPTION_KEY, description);
        writeString(e, CATEGORY_KEY, category);
    }

    @Override
    protected void readAttributes(Element e) {
        super.readAttributes(e);
        // Each read falls back to the current field, so absent attributes keep the empty defaults
        // on a new instance.
        value = readString(e, VALUE_KEY, value);
        description = readString(e, DESCRIPTION_KEY, description);
        category = readString(e, CATEGORY_KEY, category);
    }
}
