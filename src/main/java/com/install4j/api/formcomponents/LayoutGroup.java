package com.install4j.api.formcomponents;

/**
 * A group of form components that is laid out together.
 */
public interface LayoutGroup {

    GroupType getGroupType();
}
