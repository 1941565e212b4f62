/*
 * Value object for one property found to hold a variable name: the value type declared for it, the
 * bean path from the owning bean up to the root configuration as BindingCollector builds it, and
 * the property's name and display name.
 */
package com.install4j.gui.views.bindings;

import com.welneria.framework.gui.StyledLabelUtil;

import java.util.List;

public class Binding {

    private Class variableType;
    private List path;
    private String displayName;
    private String name;

    public Binding(Class variableType, List path, String name, String displayName) {
        this.variableType = variableType;
        this.path = path;
        this.name = name;
        this.displayName = displayName;
    }

    public Class getVariableType() {
        return variableType;
    }

    public List getPath() {
        return path;
    }

    /**
     * Builds styled-label markup with the escaped display name in bold, followed by the escaped
     * canonical type name in grey.
     */
    public String describe() {
        StringBuilder builder = new StringBuilder();
        builder.append("Property {").append(StyledLabelUtil.escape(displayName)).append(":b} ");
        builder.append("{[variable of type ").append(StyledLabelUtil.escape(variableType.getCanonicalName())).append(":f:(128,128,128)}]");
        return builder.toString();
    }

    public String getName() {
        return name;
    }
}
