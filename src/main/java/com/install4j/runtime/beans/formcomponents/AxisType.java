package com.install4j.runtime.beans.formcomponents;

/**
 * Layout axis of a form component.
 */
public enum AxisType {
    HORIZONTAL,
    VERTICAL
}
