package com.welneria.scripting.compiler;

/**
 * A type as it is written in generated source code. null stands for void.
 */
public class TypeReference {
    private final Class type;

    public TypeReference(Class type) {
        this.type = type;
    }

    public Class getType() {
        return type;
    }

    public boolean isVoid() {
        return type == null || type == void.class;
    }

    public boolean isPrimitive() {
        return !isVoid() && type.isPrimitive();
    }

    /**
     * The name for a declaration, e.g. "int", "java.util.Map.Entry" or "java.lang.String[]".
     */
    public String getSourceName() {
        if (isVoid()) {
            return "void";
        }
        String name = type.getCanonicalName();
        return name != null ? name : type.getName().replace('$', '.');
    }

    /**
     * The reference type for a cast from Object: the wrapper class of a primitive type.
     */
    public String getObjectSourceName() {
        if (!isPrimitive()) {
            return isVoid() ? "Object" : getSourceName();
        }
        if (type == int.class) {
            return "Integer";
        } else if (type == char.class) {
            return "Character";
        }
        String name = type.getName();
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    @Override
    public String toString() {
        return getSourceName();
    }
}
