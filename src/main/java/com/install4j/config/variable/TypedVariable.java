/*
 * Variable whose value type is chosen from VariableValueType and starts as UNDEFINED. The type is
 * persisted as an enum attribute named valueClass next to the base attributes. It supplies both
 * the value class reported through ClassTyped and the key suffix used by getValueKey.
 */
package com.install4j.config.variable;

import com.app.splash.ConfigContext;
import com.welneria.framework.util.KeyedEnum;

import org.jdom.Element;

public class TypedVariable extends Variable implements ClassTyped {
    private static final String VALUE_CLASS_KEY = "valueClass";

    private VariableValueType valueType = VariableValueType.UNDEFINED;

    public TypedVariable(ConfigContext context) {
        super(context);
    }

    public VariableValueType getValueType() {
        return valueType;
    }

    @Override
    public Class getValueClass() {
        // Null while the type is UNDEFINED, since that constant carries no class.
        return valueType.getValueClass();
    }

    public void setValueType(VariableValueType valueType) {
        firePropertyChange(VALUE_CLASS_KEY, this.valueType, valueType);
        this.valueType = valueType;
    }

    @Override
    protected void readAttributes(Element e) {
        super.readAttributes(e);
        // The current type is the fallback, so XML without the attribute leaves it unchanged.
        valueType = (VariableValueType)readEnum(e, VALUE_CLASS_KEY, (Enum)valueType);
    }

    @Override
    protected void writeAttributes(Element e) {
        super.writeAttributes(e);
        writeEnum(e, VALUE_CLASS_KEY, valueType);
    }

    /**
     * Null when no type is set. Otherwise it is getName(true) plus the type suffix: STRING adds
     * nothing and INTEGER appends "$Integer".
     */
    public String getValueKey() {
        if (valueType == VariableValueType.UNDEFINED)
            return null;
        return getName(true) + valueType.getKeySuffix();
    }
}
