/*
 * Base for archive, directory and scan directory class path entries: a location plus a
 * fail-on-error flag, true at first, stored under failOnError on the entry's element.
 */
package com.torsara.config;

import org.jdom.Element;

import com.app.splash.ConfigContext;

public class FileEntry extends LocationConfig {
  public static final String FAIL_ON_ERROR_TAG = "failOnError";

  private boolean failOnError = true;

  public FileEntry(ConfigContext context, String elementName) {
    super(context, elementName);
  }

  public boolean isFailOnError() {
    return failOnError;
  }

  public void setFailOnError(boolean failOnError) {
    firePropertyChange(FAIL_ON_ERROR_TAG, this.failOnError, failOnError);
    this.failOnError = failOnError;
  }

  @Override
  protected void writeAttributes(Element element) {
    writeBoolean(element, FAIL_ON_ERROR_TAG, failOnError);
  }

  @Override
  protected void readAttributes(Element element) {
    // The current value serves as fallback when failOnError is absent.
    failOnError = readBoolean(element, FAIL_ON_ERROR_TAG, failOnError);
  }
}
