/*
 * One selectable application template: a name, a description and the screen sequence it
 * contributes. It is built either directly, with no config, or from an application configuration.
 * In that case an EntryCloner copies the screens and actions, and the configuration's comment
 * becomes the description.
 */
package com.install4j.gui.views.installer.templates;

import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.sequence.ScreenSequence;

public class ApplicationTemplate {
  private String name;
  private ScreenSequence entry;
  private String description;
  private ApplicationConfig config;

  /**
   * Templates built this way have no config, so getConfig returns null.
   */
  public ApplicationTemplate(String name, ScreenSequence entry, String description) {
    this.name = name;
    this.entry = entry;
    this.description = description;
  }

  /**
   * config must not be null, since its comment is read right away.
   */
  public ApplicationTemplate(String name, ApplicationConfig config) {
    this.name = name;
    this.config = config;
    this.entry = new EntryCloner(config);
    this.description = config.getComment();
  }

  public String getName() {
    return name;
  }

  public ScreenSequence getEntry() {
    return entry;
  }

  public String getDescription() {
    return description;
  }

  public ApplicationConfig getConfig() {
    return config;
  }
}
