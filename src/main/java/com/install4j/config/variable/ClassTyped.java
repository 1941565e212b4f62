/*
 * Variable descriptor that also exposes the Java class of its value.
 */
package com.install4j.config.variable;

public interface ClassTyped extends VariableDescriptor {
    Class getValueClass();
}
