package com.welneria.framework.types;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A type that classes are required to implement or extend, optionally together with a base type
 * that all of them must be assignable to.
 */
public class TypeSpec {

    private final Class typeClass;
    private final TypeKind kind;
    private final Class baseClass;

    private TypeSpec(Class typeClass, TypeKind kind, Class baseClass) {
        this.typeClass = typeClass;
        this.kind = kind;
        this.baseClass = baseClass;
    }

    public static TypeSpec of(Class typeClass, TypeKind kind) {
        return new TypeSpec(typeClass, kind, null);
    }

    /**
     * Alternatives, each of which also requires the base class: a class satisfies the list if
     * it satisfies one of them.
     */
    public static List listOf(Class baseClass, TypeSpec... specs) {
        List<TypeSpec> list = new ArrayList<TypeSpec>();
        for (TypeSpec spec : specs) {
            list.add(new TypeSpec(spec.typeClass, spec.kind, baseClass));
        }
        return Collections.unmodifiableList(list);
    }

    public Class getTypeClass() {
        return typeClass;
    }

    public String getClassName() {
        return typeClass.getName();
    }

    public TypeKind getKind() {
        return kind;
    }

    /**
     * The type that matching classes must also be assignable to, or null.
     */
    public Class getBaseClass() {
        return baseClass;
    }
}
