/*
 * Answers whether a custom ID or a name is free for the given instance.
 */
package com.install4j.gui.views.editors;

public interface NameValidator {

  boolean isCustomIdAvailable(String name, Object instance);

  boolean isNameAvailable(String name, Object instance);

}
