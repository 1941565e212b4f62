/*
 * Lists the three ways a vmoptions file can be produced. getKey supplies the stored id, and
 * toString supplies the description printed in the summary report.
 */
package com.install4j.config.fragment;

import com.welneria.framework.util.KeyedEnum;

public enum VmOptionsMode implements KeyedEnum {

  NONE("Do not generate a vmoptions file", "none"),
  TEMPLATE("Copy template file with explanations for user", "template"),
  CONTENT("Generate with the following contents:", "content");

  private String description;
  private String id;

  VmOptionsMode(String description, String id) {
    this.description = description;
    this.id = id;
  }

  @Override
  public String getKey() {
    return id;
  }

  public VmOptionsMode[] getValues() {
    return values();
  }

  @Override
  public String toString() {
    return description;
  }

  /**
   * Gives the KeyedEnum machinery all constants, in declaration order.
   */
  @Override
  public Enum[] getEnumValues() {
    return getValues();
  }
}
